/*
 * Pairs a nullable token string with an untyped data value, both defaulting to empty strings.
 */
package com.gallarel.personal.source.entites

data class MibToken(
        val mibew_token: String? = "",
        val data: Any? = ""
)
