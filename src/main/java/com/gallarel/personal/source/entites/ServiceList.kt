package com.gallarel.personal.source.entites

// To parse the JSON, install Klaxon and do:
//
//   val serviceList = ServiceList.fromJson(jsonString)
data class ServiceList (
    val status: String,
    val data: List<Service>?
) {
    /**
     * Serialises with the same shared klaxon instance that fromJson reads with.
     */
    fun toJson() = sharedKlaxon.toJsonString(this)

    companion object {
        // The parse result is nullable, and data may also be null.
        fun fromJson(json: String) = sharedKlaxon.parse<ServiceList>(json)
    }
}
