/*
 * Carries a single Long man_id value and nothing else.
 */
package com.gallarel.personal.source.entites

data class publicWifiBody(
    val man_id: Long
)
