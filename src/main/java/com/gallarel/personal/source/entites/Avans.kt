/*
 * Groups two permission flags, an optional current entry and a required list of Avanse items.
 */
package com.gallarel.personal.source.entites

data class Avans(
    val can_add: Boolean,
    val can_del: Boolean,
    val current: CurrentAvans?,
    val avanses: List<Avanse>
)
