/*
 * Holds one item record read from JSON by Gson, each property bound to its snake_case key through
 * SerializedName.
 */
package com.gallarel.personal.source.entites

import com.google.gson.annotations.SerializedName

/**
 * Ruble prices arrive as strings, while the hryvnia and discount prices are typed Any? so any JSON
 * type is accepted. Gson sets fields reflectively, so those null defaults apply only when built
 * from Kotlin.
 */
public data class Datum(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String,
        @SerializedName("price_rur") val price_rur: String,
        @SerializedName("price_uah") val price_uah: Any? = null,
        @SerializedName("image") val image: String,
        @SerializedName("status") val status: String,
        @SerializedName("date_add") val date_add: String,
        @SerializedName("href") val href: String,
        @SerializedName("category_id") val category_id: String,
        @SerializedName("short_description") val short_description: String,
        @SerializedName("price_disc_rur") val price_disc_rur: Any? = null,
        @SerializedName("price_disc_uah") val price_disc_uah: Any? = null
)
