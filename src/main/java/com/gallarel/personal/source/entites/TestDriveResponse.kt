/*
 * Converts a status plus an optional test-drive payload to and from JSON text using Klaxon.
 */
package com.gallarel.personal.source.entites

import com.beust.klaxon.Klaxon

/**
 * One file-level Klaxon instance serves both conversions.
 */
private val klaxon: Klaxon = Klaxon()
data class TestDriveResponse(
    val status: String,
    val data: TestDriveData?
) {
    public fun toJson() = klaxon.toJsonString(this)

    companion object {
        public fun fromJson(json: String) = klaxon.parse<TestDriveResponse>(json)
    }
}
