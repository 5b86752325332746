package com.gallarel.personal.source.entites

/**
 * app is "android" unless a caller passes another value.
 */
data class ClaimBody (
        val type_id: Long, //тип запроса
        val subject_id: Long, //тема запроса
        val text: String, //текст жалобы
        val app: String = "android",
)
