/*
 * Holds a status string and an AvanseStatus payload, defaulting to empty and null.
 */
package com.gallarel.personal.source.entites

data class AvanseStatusResp(
    val status: String? = "",
    val data: AvanseStatus? = null
)
