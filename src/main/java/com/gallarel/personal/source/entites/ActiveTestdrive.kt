/*
 * Holds a test drive period; every field is a nullable String.
 */
package com.gallarel.personal.source.entites

data class ActiveTestdrive(
    val id: String?,
	val CustomerID: String?,
    val StartPeriod: String?,
    val StopPeriod: String?,
    val Type: String?
)
