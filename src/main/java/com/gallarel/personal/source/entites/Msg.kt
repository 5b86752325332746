/*
 * Holds a nullable title and text, each defaulting to an empty string.
 */
package com.gallarel.personal.source.entites

data class Msg(
    val title: String? = "",
    val text: String? = ""
)
