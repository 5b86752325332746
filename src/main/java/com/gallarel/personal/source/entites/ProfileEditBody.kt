/*
 * Holds the editable profile form and converts it in both directions. fromCurrentProfile fills the
 * form from a loaded CurrentProfile: it splits each keyed phone through FormatNumber into operator
 * and number parts and parses the birthday through DetailDate. toExchange copies the form into a
 * Profileexchange with every phone field reduced to digits. empty supplies a blank form whose
 * phone fields hold mask placeholders. The companion members share no state, and each call builds
 * a new object.
 */
package com.gallarel.personal.source.entites

import com.gallarel.personal.controls.DetailDate
import com.gallarel.personal.controls.FormatNumber
import com.gallarel.personal.models.CurrentProfile

/**
 * Mobile number and operator are the only non-null phone fields; the four alternative pairs may be
 * null. The birth fields default to "1990", "1" and "1" only when a caller omits them, and empty
 * overrides them with "".
 */
data class ProfileEditBody(
    val man: Long? = null,
    val Last: String,
    val First: String,
    val Mid: String? = null,
    val Gender: String,
    val BirthYear: String? = "1990",
    val BirthMonth: String? = "1",
    val BirthDay: String? = "1",
    val Email: String? = null,
    val MobilePhoneNumber: String,
    val AlternativePhoneOperator: String? = null,
    val AlternativePhoneOperator2: String? = null,
    val AlternativePhoneOperator3: String? = null,
    val AlternativePhoneOperator4: String? = null,
    val MobilePhoneOperator: String,
    val AlternativePhoneNumber: String? = null,
    val AlternativePhoneNumber2: String? = null,
    val AlternativePhoneNumber3: String? = null,
    val AlternativePhoneNumber4: String? = null
) {
    companion object {
        /**
         * Declared as a getter, so each access returns a fresh instance. The phone fields start as
         * masks such as "___-__-__" and "+_(___)", which contain no digits, so toExchange turns an
         * untouched mask into "".
         */
        val empty get() = ProfileEditBody(
            man = null,
            Last = "",
            First = "",
            Mid = "",
            Gender = "m",
            BirthYear = "",
            BirthMonth = "",
            BirthDay = "",
            Email = "",
            MobilePhoneNumber = "___-__-__",
            MobilePhoneOperator = "+_(___)",
            AlternativePhoneNumber = "___-__-__",
            AlternativePhoneNumber2 = "___-__-__",
            AlternativePhoneNumber3 = "___-__-__",
            AlternativePhoneNumber4 = "___-__-__",
            AlternativePhoneOperator = "+_(___)",
            AlternativePhoneOperator2 = "+_(___)",
            AlternativePhoneOperator3 = "+_(___)",
            AlternativePhoneOperator4 = "+_(___)",
            )
        /**
         * Only phone fields are changed; names, gender, birth fields and email pass through as
         * they are. filter keeps digits only, so "+1(234)" becomes "1234". The safe-call on the
         * alternatives keeps a null field null instead of turning it into "".
         */
        fun toExchange(profile: ProfileEditBody) = Profileexchange(
            man = profile.man,
            Last = profile.Last,
            First = profile.First,
            Mid = profile.Mid,
            Gender = profile.Gender,
            BirthYear = profile.BirthYear,
            BirthMonth = profile.BirthMonth,
            BirthDay = profile.BirthDay,
            Email = profile.Email,
            MobilePhoneNumber = profile.MobilePhoneNumber.filter { it.isDigit() },
            AlternativePhoneOperator = profile.AlternativePhoneOperator?.filter { it.isDigit() },
            AlternativePhoneOperator2 = profile.AlternativePhoneOperator2?.filter { it.isDigit() },
            AlternativePhoneOperator3 = profile.AlternativePhoneOperator3?.filter { it.isDigit() },
            AlternativePhoneOperator4 = profile.AlternativePhoneOperator4?.filter { it.isDigit() },
            MobilePhoneOperator = profile.MobilePhoneOperator.filter { it.isDigit() },
            AlternativePhoneNumber = profile.AlternativePhoneNumber?.filter { it.isDigit() },
            AlternativePhoneNumber2 = profile.AlternativePhoneNumber2?.filter { it.isDigit() },
            AlternativePhoneNumber3 = profile.AlternativePhoneNumber3?.filter { it.isDigit() },
            AlternativePhoneNumber4 = profile.AlternativePhoneNumber4?.filter { it.isDigit() },
            )
        fun fromCurrentProfile(person: CurrentProfile): ProfileEditBody {
            val birthDate = person.birthday
            // A scratch Profileexchange used as a mutable holder while the phone list is scanned.
            // Any field whose key never appears keeps the value this no-argument construction
            // gives it.
            val rawProfile = Profileexchange()
            person.phones.forEach {
                val phone = FormatNumber.fromString(it.number)
                // Keys other than these five are ignored. If two phones share a key, the later one
                // in the list overwrites the earlier one.
                when(it.key) {
                    "mobile" -> {
                        rawProfile.MobilePhoneOperator = phone.operator
                        rawProfile.MobilePhoneNumber = phone.number
                    }
                    "alternative" -> {
                        rawProfile.AlternativePhoneOperator = phone.operator
                        rawProfile.AlternativePhoneNumber = phone.number
                    }
                    "alternative2" -> {
                        rawProfile.AlternativePhoneOperator2 = phone.operator
                        rawProfile.AlternativePhoneNumber2 = phone.number
                    }
                    "alternative3" -> {
                        rawProfile.AlternativePhoneOperator3 = phone.operator
                        rawProfile.AlternativePhoneNumber3 = phone.number
                    }
                    "alternative4" -> {
                        rawProfile.AlternativePhoneOperator4 = phone.operator
                        rawProfile.AlternativePhoneNumber4 = phone.number
                    }
                }
            }
            // The birthday text is read with the pattern "yyyy-MM-dd". Year, month and day are
            // then turned back into separate strings for the three birth fields.
            val formatDate = DetailDate
                .fromPattern(birthDate, "yyyy-MM-dd")
            // The mobile pair falls back to "" when no "mobile" phone was found, because the
            // constructor requires non-null values there. The alternative pairs are passed through
            // and may stay null.
            return ProfileEditBody(
                man = person.ManID.toLong(),
                Last = person.last,
                First = person.first,
                Mid = person.mid,
                Gender = person.sex,
                BirthYear = formatDate.year.toString(),
                BirthMonth = formatDate.month.toString(),
                BirthDay = formatDate.day.toString(),
                Email = person.e_mail,
                MobilePhoneNumber = rawProfile.MobilePhoneNumber ?: "",
                MobilePhoneOperator = rawProfile.MobilePhoneOperator ?: "",
                AlternativePhoneNumber = rawProfile.AlternativePhoneNumber,
                AlternativePhoneNumber2 = rawProfile.AlternativePhoneNumber2,
                AlternativePhoneNumber3 = rawProfile.AlternativePhoneNumber3,
                AlternativePhoneNumber4 = rawProfile.AlternativePhoneNumber4,
                AlternativePhoneOperator = rawProfile.AlternativePhoneOperator,
                AlternativePhoneOperator2 = rawProfile.AlternativePhoneOperator2,
                AlternativePhoneOperator3 = rawProfile.AlternativePhoneOperator3,
                AlternativePhoneOperator4 = rawProfile.AlternativePhoneOperator4,
            )
        }
    }
}
