/*
 * Maps a status plus a Datum list to and from JSON. Companion fromJson and toJson share one
 * file-private Klaxon instance that holds a PricePref converter.
 */
package com.gallarel.personal.source.entites

import com.beust.klaxon.Converter
import com.beust.klaxon.JsonValue
import com.beust.klaxon.Klaxon
import kotlin.reflect.KClass

// To parse the JSON, install klaxon and do:
//
//   val equipment = Equipment.fromJson(jsonString)

data class Equipment (
    val status: String,
    val data: List<Datum>
) {
    companion object {
        fun fromJson(json: String) = klaxon.parse<Equipment>(json)
    }

    public fun toJson() = klaxon.toJsonString(this)
}

/**
 * PricePref is read by calling fromValue on the JSON string, where !! throws if there is no
 * string, and is written as its value in quotes.
 */
private val klaxon = Klaxon()
	.convert(PricePref::class, { PricePref.fromValue(it.string!!) }, { "\"${it.value}\"" })

private fun <T> Klaxon.convert(
	kc: KClass<*>,
	fromJsonFn: (JsonValue) -> T,
	toJsonFn: (T) -> String,
	isUnion: Boolean = false
) =
	this.converter(object: Converter {
		@Suppress("UNCHECKED_CAST")
		override fun toJson(value: Any)        = toJsonFn(value as T)
		override fun fromJson(jv: JsonValue)   = fromJsonFn(jv) as Any
		// With isUnion false, as here, only the exact class matches; with it true, direct
		// subclasses match as well.
		override fun canConvert(cls: Class<*>) =
			cls == kc.java || (isUnion && cls.superclass == kc.java)
	})
