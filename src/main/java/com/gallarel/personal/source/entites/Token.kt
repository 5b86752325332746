/*
 * Wraps a single nullable token string that has a default when omitted.
 */
package com.gallarel.personal.source.entites

data class Token(val token: String? = "")
