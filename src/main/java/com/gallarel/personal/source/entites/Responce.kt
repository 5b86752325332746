/*
 * Maps the JSON keys data and status; both are nullable and default to Data() and an empty string.
 */
package com.gallarel.personal.source.entites

import com.squareup.moshi.Json

data class Responce(
    @Json(name = "data") val data: Data? = Data(),
    @Json(name = "status") val status: String? = ""
)
