package com.gallarel.personal.source.entites

/**
 * Every field is a nullable var defaulting to null, so an instance can be created empty and filled
 * in one field at a time.
 */
data class Profileexchange (
    var man: Long? = null,
    var Last: String? = null,
    var First: String? = null,
    var Mid: String? = null,
    var Gender: String? = null,
    var BirthYear: String? = null,
    var BirthMonth: String? = null,
    var BirthDay: String? = null,
    var Email: String? = null,
    var MobilePhoneNumber: String? = null,
    var AlternativePhoneOperator: String? = null,
    var AlternativePhoneOperator2: String? = null,
    var AlternativePhoneOperator3: String? = null,
    var AlternativePhoneOperator4: String? = null,
    var MobilePhoneOperator: String? = null,
    var AlternativePhoneNumber: String? = null,
    var AlternativePhoneNumber2: String? = null,
    var AlternativePhoneNumber3: String? = null,
    var AlternativePhoneNumber4: String? = null
) {
    companion object {
        /**
         * Arguments are positional and mostly Strings, so they must follow the ProfileEditBody
         * constructor order exactly, or values silently land in the wrong fields. Null Last,
         * First, Gender, MobilePhoneNumber and MobilePhoneOperator become "".
         */
        fun toBody(prof: Profileexchange): ProfileEditBody {
            return ProfileEditBody(
                prof.man,
                prof.Last ?: "",
                prof.First ?: "",
                prof.Mid,
                prof.Gender ?: "",
                prof.BirthYear,
                prof.BirthMonth,
                prof.BirthDay,
                prof.Email,
                prof.MobilePhoneNumber ?: "",
                prof.AlternativePhoneOperator,
                prof.AlternativePhoneOperator2,
                prof.AlternativePhoneOperator3,
                prof.AlternativePhoneOperator4,
                prof.MobilePhoneOperator ?: "",
                prof.AlternativePhoneNumber,
                prof.AlternativePhoneNumber2,
                prof.AlternativePhoneNumber3,
                prof.AlternativePhoneNumber4
            )
        }

        /**
         * Returns true only if all 18 compared fields are equal. man is not compared, so profiles
         * differing only in man count as unchanged.
         */
        fun isNotChanged(prof: Profileexchange, profInit: ProfileEditBody): Boolean {
            return when {
                // This is plain equality with no null-to-empty mapping, so a null field never
                // matches "".
                prof.Last != profInit.last -> false
                prof.First != profInit.first -> false
                prof.Mid != profInit.mid -> false
                prof.Gender != profInit.gender -> false
                prof.BirthDay != profInit.birthDay -> false
                prof.BirthMonth != profInit.birthMonth -> false
                prof.BirthYear != profInit.birthYear -> false
                prof.Email != profInit.email -> false
                prof.MobilePhoneNumber != profInit.mobilePhoneNumber -> false
                prof.AlternativePhoneNumber != profInit.alternativePhoneNumber -> false
                prof.AlternativePhoneNumber2 != profInit.alternativePhoneNumber2 -> false
                prof.AlternativePhoneNumber3 != profInit.alternativePhoneNumber3 -> false
                prof.AlternativePhoneNumber4 != profInit.alternativePhoneNumber4 -> false
                prof.MobilePhoneOperator != profInit.mobilePhoneOperator -> false
                prof.AlternativePhoneOperator != profInit.alternativePhoneOperator -> false
                prof.AlternativePhoneOperator2 != profInit.alternativePhoneOperator2 -> false
                prof.AlternativePhoneOperator3 != profInit.alternativePhoneOperator3 -> false
                prof.AlternativePhoneOperator4 != profInit.alternativePhoneOperator4 -> false
                else -> true
            }
        }
    }
}
