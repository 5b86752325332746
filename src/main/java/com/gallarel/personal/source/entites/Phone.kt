/*
 * Holds one phone entry: a key, a number (the only mutable property), Boolean viber and preference
 * flags, and strings for the viber name, item and spam types. The @Json names repeat the property
 * names, so the JSON keys must match them exactly.
 */
package com.gallarel.personal.source.entites

import com.squareup.moshi.Json

data class Phone(
    val key: String,
    @Json(name = "can_viber") val can_viber: Boolean,
    @Json(name = "is_viber") val is_viber: Boolean,
    var number: String,
    @Json(name = "name_viber") val name_viber: String,
    @Json(name = "can_preference") val can_preference: Boolean,
    @Json(name = "phone_item") val phone_item: String,
    @Json(name = "spam_type_sms") val spam_type_sms: String,
    @Json(name = "spam_type_viber") val spam_type_viber: String,
    @Json(name = "is_preference_sms") val is_preference_sms: Boolean,
    @Json(name = "is_preference_viber") val is_preference_viber: Boolean,
    @Json(name = "is_preference_all") val is_preference_all: Boolean
) {
    companion object {
        /**
         * The arguments follow constructor order, so every String is empty and every Boolean is
         * false.
         */
        fun getEmpty() = Phone(
            "",
            false,
            false,
            "",
            "",
            false,
            "",
            "",
            "",
            false,
            false,
            false
        )
    }

}
