/*
 * Immutable value pairing a numeric id with a name, compared by both fields.
 */
package com.gallarel.personal.source.entites

data class ClaimTypes(val id: Long, val name: String)
