/*
 * Wraps one Avans object, used as the data payload of AvanseStatusResp.
 */
package com.gallarel.personal.source.entites

data class AvanseStatus(
    val avans: Avans
)
