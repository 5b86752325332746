/*
 * Holds the id and password that findByUsername reads for an account.
 */
package com.gallarel.personal.room.entities

data class AccountSignInTuple(
    val id: Long,
    val password: String
)
