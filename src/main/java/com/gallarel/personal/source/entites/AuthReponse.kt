/*
 * Pairs a Token with a status; both have defaults, so either may be omitted.
 */
package com.gallarel.personal.source.entites

data class AuthReponse(
    val data: Token? = Token(),
    val status: String? = ""
) {
}
