/*
 * Holds a single auth_id string, the only value this class carries.
 */
package com.gallarel.personal.source.entites

data class MibewStart(val auth_id: String)
