/*
 * Wraps a single service name string in a data class.
 */
package com.gallarel.personal.room.entities

data class ServiceName(
    val name: String,
) {}
