/*
 * Wraps one account number, stored as a Long, in a data class.
 */
package com.gallarel.personal.source.entites

data class BodyAccount(
    val account: Long
)
