/*
 * Normalises phone numbers by keeping only their digits and branching on how many remain: 10, 11
 * or 12 digits are handled and any other count is rejected. isValidSMS answers yes or no,
 * toFrmString builds a display string, and fromString splits a number into the two fields of this
 * class. The helpers are stateless and share no data. toFrmString and fromString return the
 * underscore placeholder pattern when the input is null, the length is unsupported or an exception
 * is caught.
 */
package com.gallarel.personal.controls

import android.util.Log

/**
 * Holds a number split into an operator prefix and the remaining subscriber digits, as produced by
 * fromString.
 */
data class FormatNumber(val operator:String, val number:String) {

    companion object {
        /**
         * Accepts 11 digits starting with 7, or 10 digits not starting with 0. For example, "+7
         * 926 123-45-67" becomes 79261234567, so it returns true, while 0671234567 returns false.
         */
        fun isValidSMS(number:String?) :Boolean {
            if (number == null) return false
            try {
                val digit = number.filter { it.isDigit() }

                val cc = digit.toCharArray()

                if (digit.length == 11 && cc[0] == '7') { // 7**********
                    return true
                } else if (digit.length == 10) {
                    return cc[0] != '0'
                } else if (digit.length == 4) {
                    // Four-digit inputs are rejected explicitly; the result matches the
                    // fall-through below.
                    return false
                }
            } catch (e: Exception) {
                Log.e("FormatNumber ","isValidSMS: "+number+" error "+ e.message)
                return false
            }
            // Any other digit count, including zero, ends here as false.
            return false
        }
        /**
         * Joins the digits of operator and number before branching, so the split between the two
         * arguments does not matter.
         */
        fun toFrmString(operator:String?,number:String?):String {
            // Placeholder parts; they are returned whole whenever no branch fills them in.
            var ret_operator = "_(___)"
            var ret_number = "___-__-__"
            if (  number == null || operator == null ) return "$ret_operator$ret_number"
            var number_ = ""
            try {
                number_ = operator.filter { it.isDigit() } + number.filter { it.isDigit() }
            } catch (e: Exception) {
                Log.e("ProfileEditBody ","toString: "+number+" error "+ e.message)
                return "$ret_operator$ret_number"
            }

            val cc = number_.toCharArray()
            try {
                if (number_.length == 11) {  // 38095**** or 7926*****
                    // For 11 digits, a leading 7 gives "+7(" plus the next three digits. A leading
                    // 0 gives "+38(" plus the first three digits. Any other leading digit keeps
                    // the placeholder operator.
                    ret_operator = if (cc[0] == '7') { // 7926***
                        "+"+cc[0]+"("+cc[1]+cc[2]+cc[3]+")"
                    } else if (cc[0] == '0'){ // 38(067)***
                        val tmp:String = number_.substring(0,3)
                        "+38(" + tmp +")"
                    } else {
                        ret_operator
                    }
                    // The subscriber part always starts at index 4 here. For example, 79261234567
                    // gives "+7(926)1234567", with no dashes inserted.
                    ret_number =  number_.substring(4,number_.length)
                    Log.e("ProfileEditBody","toString11: "+number+" L="+ number_+ " = "+ret_operator+ " "+ret_number)
                } else if  (number_.length == 10) { // 067*******
                    // Ten digits starting with 0 are prefixed +38, and all other ten-digit numbers
                    // are prefixed +7. For example, 0671234567 gives "+38(067)1234567".
                    if (cc[0] == '0') {
                        val tmp:String = number_.substring(0,3)
                        ret_operator = "+38(" +tmp+ ")"
                    } else {

                        val tmp:String = number_.substring(0,3)
                        ret_operator = "+7(" +tmp+ ")"
                    }
                    ret_number =  number_.substring(3,number_.length)
                    Log.e("ProfileEditBody","toString10: "+number+" L="+ number_+ " = "+ret_operator+ " "+ret_number)
                } else if  (number_.length == 12) { // +3894*****
                    // Skips the first two digits as the country code. For example, 380671234567
                    // gives "+38(067)1234567".
                    ret_operator = "+38(" +number_.substring(2,5)+ ")"
                    ret_number =  number_.substring(5,number_.length)
                    Log.e("ProfileEditBody","toString12: "+number+" L="+ number_+ " = "+ret_operator+ " "+ret_number)
                } else {
                    Log.e("ProfileEditBody","dich toString: "+number+" L="+ number_)
                    return "$ret_operator$ret_number"
                }

            } catch (e: Exception) {
                Log.e("ProfileEditBody ","toString: "+number+" error "+ e.message)
                return "$ret_operator$ret_number"
            }

            return "$ret_operator$ret_number"
        }


        /**
         * Unlike toFrmString, this stores raw digit substrings without any "+" or brackets.
         */
        fun fromString(number:String?) :FormatNumber {
            var ret_operator = "_(___)"
            var ret_number = "___-__-__"
            if (  number == null ) return FormatNumber(ret_operator,ret_number)

            var number_ = ""
            try {
                number_ = number.filter { it.isDigit() }
            } catch (e: Exception) {
                Log.e("ProfileEditBody ","fromString: "+number+" error "+ e.message)
                return FormatNumber(ret_operator,ret_number)
            }

            try {
                // Eleven digits keep the first four as the operator. For example, 79261234567
                // gives the operator 7926 and the number 1234567.
                if (number_.length == 11) {  // 38095**** or 7926*****
                   ret_operator = number_.substring(0,4)
                } else if  (number_.length == 10) { // 067*******
                    ret_operator = number_.substring(0,3)
                } else if  (number_.length == 12) { // +3894*****
                    ret_operator = number_.substring(2,5)
                } else {
                    Log.e("ProfileEditBody","fromString: "+number+" L="+ number_)
                    return FormatNumber(ret_operator,ret_number)
                }
            } catch (e: Exception) {
                Log.e("ProfileEditBody ","fromString: "+number+" error "+ e.message)
                return FormatNumber(ret_operator,ret_number)
            }
            // Only lengths 10, 11 and 12 reach this point, because every other length returned
            // above. For example, 380671234567 splits into 067 and 1234567.
            try {
                if (number_.length == 12) {  // +3894*****
                    ret_number = number_.substring(5,number_.length)
                    Log.e("ProfileEditBody","toString12: "+number+" L="+ number_+ " = "+ret_operator+ " "+ret_number)
                } else if (number_.length == 10) { // 067*******
                    ret_number = number_.substring(3, number_.length)
                    Log.e("ProfileEditBody","fromString10: "+number+" L="+ number_+ " = "+ret_operator+ " "+ret_number)
                } else if (number_.length == 11) { // 38095**** or 7926*****
                    ret_number = number_.substring(4, number_.length)
                }
            } catch (e: Exception) {
                Log.e("ProfileEditBody ","fromString: "+number+" error "+ e.message)
                return FormatNumber(ret_operator,ret_number)
            }

            return FormatNumber(ret_operator,ret_number)
        }
    }
}
