/*
 * Bundles username, password, token and uuid into one immutable value.
 */
package com.gallarel.personal.models

data class SignUpData(
    val username: String,
    val password: String,
    val token: String,
    val uuid : String
)
