/*
 * Carries an is_repair string for a man_id, which defaults to 0.
 */
package com.gallarel.personal.source.entites

data class SpamRepairRequest(
    val man_id: Long = 0,
    val is_repair: String
)
