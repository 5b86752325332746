/*
 * Wraps a single nullable The7822 property in a data class.
 */
package com.gallarel.personal.source.entites

data class TariffDatum(
    val the7822: The7822?
)
