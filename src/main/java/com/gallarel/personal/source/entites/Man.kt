/*
 * Models one person record for Moshi, where each @Json annotation maps a property to a JSON key
 * with the same spelling, and the phones property nests a list of Phone values.
 */
package com.gallarel.personal.source.entites

import com.squareup.moshi.Json

/**
 * The properties typed Any? take whatever JSON value arrives and default to null, while the String
 * properties and phones have no defaults and cannot be null.
 */
data class Man(
    @Json(name = "ManID") val ManID: String,
    @Json(name = "full_name") val full_name: String,
    @Json(name = "Last") val Last: String,
    @Json(name = "First") val First: String,
    @Json(name = "Mid") val Mid: String,
    val birthday: Any? = null,
    @Json(name = "is_primary") val is_primary: String,
    val sex: String,
    val email: Any? = null,
    @Json(name = "email_matrix") val email_matrix: Any? = null,
    @Json(name = "need_spam") val need_spam: String,
    @Json(name = "need_spam_galaxy") val need_spam_galaxy: String,
    @Json(name = "wifi_code") val wifi_code: Any? = null,
    val phones: List<Phone>,
    @Json(name = "sms_payment") val sms_payment: String,
    @Json(name = "sms_info") val sms_info: String,
    @Json(name = "sms_repair") val sms_repair: String
)
