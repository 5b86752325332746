/*
 * Carries an id, a token, a type string and a boolean status together.
 */
package com.gallarel.personal.models

data class SpamModel(
    val man_id: String,
    val token: String,
    val type:String,
    val status:Boolean
)
