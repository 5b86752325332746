/*
 * Pairs a response status string with a list of Man entries.
 */
package com.gallarel.personal.source.entites

data class ProfileDetail(val status: String, val data: List<Man>)
