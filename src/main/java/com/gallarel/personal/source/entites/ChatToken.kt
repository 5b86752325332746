/*
 * Holds one mibew_token string in a data class.
 */
package com.gallarel.personal.source.entites

data class ChatToken (
    val mibew_token: String
)
