/*
 * Response data holding a status string and a non-null list of Msg entries.
 */
package com.gallarel.personal.source.entites

data class ServiceOffResponce(
    val status: String,
    val data: List<Msg>
)
