/*
 * Carries an id and a month count, both kept as nullable strings.
 */
package com.gallarel.personal.source.entites

data class CurrentAvans(
    val id: String?,
    val month_count: String?
)
