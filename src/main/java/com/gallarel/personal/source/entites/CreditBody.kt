/*
 * Single-field body whose testdrive value defaults to "bigCredit" when it is built without
 * arguments.
 */
package com.gallarel.personal.source.entites

data class CreditBody(
    val testdrive: String = "bigCredit",
)
