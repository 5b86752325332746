/*
 * Holds a status string and an optional ClaimTypes list, both defaulting to empty.
 */
package com.gallarel.personal.source.entites

data class ClaimResp(
        val status: String = "",
        val data: List<ClaimTypes>? = emptyList()
)
