/*
 * Holds a customer's TV test-drive record, with the start and stop periods kept as strings.
 */
package com.gallarel.personal.source.entites

data class TestDriveTv(
    val id: String,
    val CustomerID: String,
    val StartPeriod: String,
    val StopPeriod: String,
    val Type: String
)
