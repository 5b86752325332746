/*
 * Pairs a status string with a data string, both defaulting to empty.
 */
package com.gallarel.personal.source.entites

data class LogOutResp(
        val status: String = "",
        val data: String = ""
)
