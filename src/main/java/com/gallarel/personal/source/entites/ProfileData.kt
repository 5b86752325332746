/*
 * Holds one customer profile decoded from JSON by Moshi: each @Json annotation ties a property to
 * its JSON key, and properties without one, such as sex, address, anumber and vip, are matched by
 * their own names.
 */
package com.gallarel.personal.source.entites

import com.squareup.moshi.Json

/**
 * The four Any? properties default to null, so their keys may be absent and their values keep
 * whatever shape the JSON gives; every other property is non-null with no default, so its key is
 * expected in the input.
 */
data class ProfileData(
    @Json(name = "customer_id") val customer_id: Long,
    @Json(name = "person_type") val person_type: String,
    @Json(name = "First") val First: String,

    @Json(name = "Mid") val Mid: String,
    @Json(name = "Last") val Last: String,
    @Json(name = "full_name") val full_name: String,
    val sex: String,
    @Json(name = "full_address") val full_address: Any? = null,
    val address: String,
    @Json(name = "email_matrix") val email_matrix: Any? = null,
    val email: Any? = null,
    @Json(name = "sms_payment") val sms_payment: String,
    @Json(name = "sms_info") val sms_info: String,
    @Json(name = "sms_repair") val sms_repair: String,
    @Json(name = "in_galaxy") val in_galaxy: String,
    val anumber: String,
    val experience: String,

    @Json(name = "is_unicast") val is_unicast: Boolean,
    @Json(name = "format_experience") val format_experience: String,
    @Json(name = "user_key") val user_key: String,
    val vip: String,
    @Json(name = "is_juristic_person") val is_juristic_person: Boolean,
    @Json(name = "is_blockpay_jur_group") val is_blockpay_jur_group: Boolean,
    @Json(name = "jur_info") val jur_info: Any? = null
)
