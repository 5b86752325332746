/*
 * Describes a notification parsed with Moshi, where each named JSON key maps to a nullable string
 * field.
 */
package com.gallarel.personal.models

import com.squareup.moshi.Json

data class WssNotify(
    @Json(name = "initiator")
    val initiator: String?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "message")
    val message: String?,
    @Json(name = "action")
    val action: String?,
    @Json(name = "author")
    val author: String?,
    @Json(name = "image")
    val image: String?,
) {
    companion object {
        /**
         * Uses empty strings instead of nulls, so every field of this instance is non-null.
         */
        fun Empty(): WssNotify {
            return WssNotify("", "", "", "", "", "")
        }
    }
}
