/*
 * Carries one planned_date string, with no format check, in a data class.
 */
package com.gallarel.personal.source.entites

data class BodyTestString(
    val planned_date: String
)
