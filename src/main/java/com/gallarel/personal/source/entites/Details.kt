/*
 * Gson model for a reply with optional title, message and lines of text.
 */
package com.gallarel.personal.source.entites

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: List<String>?,
    @SerializedName("message") val message: String?
)
