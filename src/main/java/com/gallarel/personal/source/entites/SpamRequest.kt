/*
 * Carries phone_type and a Long status for man_id, with spam_type defaulting to "sms".
 */
package com.gallarel.personal.source.entites

data class SpamRequest(
    val man_id: Long = 0,
    val phone_type: String,
    val status: Long,
    val spam_type: String = "sms"
)
