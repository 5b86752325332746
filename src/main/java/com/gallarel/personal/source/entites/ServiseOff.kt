/*
 * Request data that names a single service by its Long identifier.
 */
package com.gallarel.personal.source.entites

data class ServiseOff(
    val service: Long
)
