/*
 * Describes one option; can_use is required, while the other fields may be null.
 */
package com.gallarel.personal.source.entites

data class Avanse(
    val name: String?,
    val can_use: Boolean,
    val bonus_id: Long?,
    val month_count: String?
)
