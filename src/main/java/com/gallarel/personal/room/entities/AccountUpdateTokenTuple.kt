/*
 * Groups an account's id, credentials, token, uuid and last date as one value.
 */
package com.gallarel.personal.room.entities

data class AccountUpdateTokenTuple(
    val id: Long,
    val username: String,
    var password: String,
    val token: String,
    var uuid: String,
    val lastDate: Long
)
