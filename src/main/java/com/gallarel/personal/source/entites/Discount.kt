/*
 * Gson model of one discount record, each property bound to its snake_case JSON key. Percentages,
 * counts, flags and dates all arrive as strings rather than typed values.
 */
package com.gallarel.personal.source.entites

import com.google.gson.annotations.SerializedName

/**
 * The first fourteen fields are nullable, and date_remove is Any? to take any JSON type. The
 * action and is_ fields are non-null in Kotlin, but Gson fills fields reflectively and does not
 * enforce that.
 */
data class Discount(
    @SerializedName("id") val id: String?,
    @SerializedName("order_id") val order_id: String?,
    @SerializedName("family_id") val family_id: String?,
    @SerializedName("bind") val bind: String?,
    @SerializedName("percent") val percent: String?,
    @SerializedName("comment") val comment: String?,
    @SerializedName("date_add") val date_add: String?,
    @SerializedName("date_stop") val date_stop: String?,
    @SerializedName("date_remove") val date_remove: Any? = null,
    @SerializedName("add_days") val add_days: String?,
    @SerializedName("add_month") val add_month: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("days") val days: String?,
    @SerializedName("month") val month: String?,
    @SerializedName("action_id") val action_id: String,
    @SerializedName("is_has_days") val is_has_days: String,
    @SerializedName("is_active") val is_active: String,
    @SerializedName("action_name") val action_name: String,
    @SerializedName("action_key") val action_key: String
)
