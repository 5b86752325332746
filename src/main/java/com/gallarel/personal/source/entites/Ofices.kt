/*
 * A Moshi-generated adapter reads a status string and a list of Ofice entries.
 */
package com.gallarel.personal.source.entites

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ofices(
    val status: String,
    val data: List<Ofice>
)
