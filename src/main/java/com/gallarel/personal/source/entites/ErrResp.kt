/*
 * Pairs an error status with untyped data; both have defaults, so it can be built without
 * arguments.
 */
package com.gallarel.personal.source.entites

data class ErrResp(
	val status: String = "",
	val data: Any? = listOf(listOf(""))
)
