/*
 * Carries an is_promo string for a man_id, which defaults to 0.
 */
package com.gallarel.personal.source.entites

data class SpamPromoRequest(
    val man_id: Long = 0,
    val is_promo: String
)
