/*
 * Wraps a string-to-string map that Moshi reads and writes under the JSON key "data".
 */
package com.gallarel.personal.source.entites

import com.squareup.moshi.Json

data class Data(
    @Json(name = "data")
    val data: Map<String, String> = mapOf("" to "")
)
