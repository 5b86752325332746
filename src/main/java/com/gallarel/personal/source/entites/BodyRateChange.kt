/*
 * Pairs an account number with a tarif id, both as Long.
 */
package com.gallarel.personal.source.entites

data class BodyRateChange(
    val account: Long,
    val tarif: Long
)
