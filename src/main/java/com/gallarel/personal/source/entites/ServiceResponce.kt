package com.gallarel.personal.source.entites

// To parse the JSON, install Klaxon and do:
//
//   val serviceResponce = ServiceResponce.fromJson(jsonString)
data class ServiceResponce(
    val status: String,
    val data: List<Details>?
) {
    fun toJson() = sharedKlaxon.toJsonString(this)

    companion object {
        // Callers must handle two cases: a null parse result and a null data list.
        fun fromJson(json: String) = sharedKlaxon.parse<ServiceResponce>(json)
    }
}
