/*
 * Pairs a number string with a boolean flag, both required.
 */
package com.gallarel.personal.source.entites

data class InfoMobile(
	val num: String,
	val ua: Boolean
)
