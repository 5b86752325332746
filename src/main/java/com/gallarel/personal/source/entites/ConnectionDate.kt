/*
 * Holds a start and an end as strings, either of which may be null.
 */
package com.gallarel.personal.source.entites

data class ConnectionDate(
    val start: String?,
    val end: String?
)
