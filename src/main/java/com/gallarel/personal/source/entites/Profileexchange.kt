/*
 * Holds an editable copy of a user's profile in nullable mutable fields and relates it to
 * ProfileEditBody. toBody builds a body from the current values. isNotChanged compares the current
 * values with such a body to tell whether anything was edited. Both helpers read only their
 * arguments and keep no state.
 */
package com.gallarel.personal.source.entites

/**
 * Every property defaults to null, so an instance can start empty and be filled one field at a
 * time.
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
         * Arguments are positional, so their order must match ProfileEditBody's parameter order. A
         * null Last, First, Gender, MobilePhoneNumber or MobilePhoneOperator becomes an empty
         * string, and every other field, man included, passes through unchanged.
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
         * Returns false at the first of eighteen compared fields that differs and true only when
         * all of them match. Strings compare by content, and two nulls count as equal; man is not
         * compared, so a different man alone still gives true.
         */
        fun isNotChanged(prof: Profileexchange, profInit: ProfileEditBody): Boolean {
            return when {
                prof.Last != profInit.Last -> false
                prof.First != profInit.First -> false
                prof.Mid != profInit.Mid -> false
                prof.Gender != profInit.Gender -> false
                prof.BirthDay != profInit.BirthDay -> false
                prof.BirthMonth != profInit.BirthMonth -> false
                prof.BirthYear != profInit.BirthYear -> false
                prof.Email != profInit.Email -> false
                prof.MobilePhoneNumber != profInit.MobilePhoneNumber -> false
                prof.AlternativePhoneNumber != profInit.AlternativePhoneNumber -> false
                prof.AlternativePhoneNumber2 != profInit.AlternativePhoneNumber2 -> false
                prof.AlternativePhoneNumber3 != profInit.AlternativePhoneNumber3 -> false
                prof.AlternativePhoneNumber4 != profInit.AlternativePhoneNumber4 -> false
                prof.MobilePhoneOperator != profInit.MobilePhoneOperator -> false
                prof.AlternativePhoneOperator != profInit.AlternativePhoneOperator -> false
                prof.AlternativePhoneOperator2 != profInit.AlternativePhoneOperator2 -> false
                prof.AlternativePhoneOperator3 != profInit.AlternativePhoneOperator3 -> false
                prof.AlternativePhoneOperator4 != profInit.AlternativePhoneOperator4 -> false
                else -> true
            }
        }
    }
}
