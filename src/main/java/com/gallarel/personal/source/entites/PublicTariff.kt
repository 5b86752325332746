/*
 * Models a tariff response made of a status and a list of Rates. It converts to and from JSON text
 * through the shared Klaxon instance declared in the same package.
 */
package com.gallarel.personal.source.entites

import com.beust.klaxon.JsonObject
import java.io.IOException
import java.io.StringReader
import java.lang.reflect.InvocationTargetException

data class PublicTariff (
    val status: String,
    val data: List<Rates>
){
    public fun toJson() = sharedKlaxon.toJsonString(this)

    companion object {
        @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
        public fun fromJson(json: String) = sharedKlaxon.parseFromJsonObject<PublicTariff>(sharedKlaxon.parser(PublicTariff::class).parse(StringReader(json)) as JsonObject)
    }
}
