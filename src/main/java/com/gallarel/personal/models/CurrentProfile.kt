/*
 * Holds a user profile as an immutable value, built either blank by getEmpty() or from an API Man
 * by setFromAPI(). The conversion turns the API's string flags into booleans and its nullable text
 * fields into strings. As a result, birthday, e_mail and wifi_code are never null here.
 */
package com.gallarel.personal.models

import com.gallarel.personal.source.entites.Man
import com.gallarel.personal.source.entites.Phone

data class CurrentProfile(
    val ManID: String,
    val sex: String,
    val full_name: String,
    val first: String,
    val mid: String,
    val last: String,
    val is_primary: Boolean,
    val birthday: String,
    val phones: List<Phone>,
    val sms_payment: Boolean,
    val sms_info: Boolean,
    val sms_repair: Boolean,
    val e_mail: String,
    val need_spam_mail: Boolean,
    val need_spam_galaxy_mail: Boolean,
    val wifi_code: String
) {

    companion object {

        /**
         * Only the exact string "1" counts as true; "0", "true", a blank or any other value
         * becomes false.
         */
        private fun strToBool(value: String): Boolean = (value == "1")
        /**
         * Null maps to a blank string, and any other value uses its toString() text.
         */
        private fun nullToStr(value: Any?):String = if(value != null) value.toString() else ""

        fun getEmpty() = CurrentProfile(
            ManID = "",
            sex = "",
            full_name = "",
            first = "",
            mid = "",
            last = "",
            is_primary = false,
            birthday = "",
            phones = listOf(),
            sms_payment = false,
            sms_info = false,
            sms_repair = false,
            e_mail = "",
            need_spam_mail = false,
            need_spam_galaxy_mail = false,
            wifi_code = "",
        )

        /**
         * Names, sex, ID and the phone list are copied as given; each flag goes through strToBool,
         * and birthday, email and wifi_code go through nullToStr.
         */
        fun setFromAPI(man: Man): CurrentProfile = CurrentProfile(
            ManID = man.ManID,
            sex = man.sex,
            full_name = man.full_name,
            first = man.First,
            mid = man.Mid,
            last = man.Last,
            is_primary = strToBool(man.is_primary),
            birthday = nullToStr(man.birthday),
            phones = man.phones,
            sms_payment = strToBool(man.sms_payment),
            sms_info = strToBool(man.sms_info),
            sms_repair = strToBool(man.sms_repair),
            e_mail = nullToStr(man.email),
            need_spam_mail = strToBool(man.need_spam),
            need_spam_galaxy_mail = strToBool(man.need_spam_galaxy),
            wifi_code = nullToStr(man.wifi_code),
        )
    }
}
