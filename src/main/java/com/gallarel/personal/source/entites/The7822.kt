/*
 * Groups an optional tariff and channel count with a non-null list of CangeTarif entries.
 */
package com.gallarel.personal.source.entites

data class The7822(
    val tariff: Tariff?,
    val count_chanels: Long?,
    val change_list: List<CangeTarif>
)
