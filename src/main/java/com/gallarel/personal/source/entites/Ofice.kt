/*
 * Holds one entry's index, address, description and map link; payment_place_info defaults to null.
 */
package com.gallarel.personal.source.entites

data class Ofice(
    val index: String,
    val address: String,
    val description: String,
    val payment_place_info: String? = null,
    val map_link: String
)
