/*
 * Moshi @Json annotations bind the data and status keys to a Msg and a status string.
 */
package com.gallarel.personal.source.entites

import com.squareup.moshi.Json

data class AvanseResponce(
    @Json(name = "data")
    val data: Msg? = Msg(),
    @Json(name = "status")
    val status: String? = ""
) {
}
