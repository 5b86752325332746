/*
 * Wraps a status string and an optional ContactData, and converts to and from JSON through one
 * shared file-level Klaxon instance.
 */
package com.gallarel.personal.source.entites

import com.beust.klaxon.Klaxon

private val klaxon = Klaxon()

data class Contacts(
    val status: String,
    val data: ContactData?
) {
    public fun toJson() = klaxon.toJsonString(this)

    companion object {
        public fun fromJson(json: String) = klaxon.parse<Contacts>(json)
    }
}
