/*
 * Pairs a status string with a plain list of string data items.
 */
package com.gallarel.personal.source.entites

data class testResponse(
    val status: String,
    val data: List<String>
)
