/*
 * Wraps one required amount, kept as a String, not a number.
 */
package com.gallarel.personal.source.entites

data class AmountPayBody (
    val amount : String
)
