/*
 * Carries one date_begin string, with no format check, in a data class.
 */
package com.gallarel.personal.source.entites

data class BodyBlockString(
    val date_begin: String
)
