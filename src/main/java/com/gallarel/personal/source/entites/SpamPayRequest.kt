/*
 * Carries an is_payment string for a man_id, which defaults to 0.
 */
package com.gallarel.personal.source.entites

data class SpamPayRequest(
    val man_id: Long = 0,
    val is_payment: String
)
