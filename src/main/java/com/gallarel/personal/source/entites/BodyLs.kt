/*
 * Wraps one ANumber string value in a data class.
 */
package com.gallarel.personal.source.entites

data class BodyLs (
    val ANumber: String
)
