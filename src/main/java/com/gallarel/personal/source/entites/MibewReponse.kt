/*
 * Wraps a nullable status and a nested MibToken that defaults to an empty token.
 */
package com.gallarel.personal.source.entites

data class MibewReponse(
        val status: String? = "",
        val data: MibToken? = MibToken()
)
