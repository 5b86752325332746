/*
 * Collects top-level helpers: string encryption and decryption keyed on AppState.secureId, login
 * format checks, package-name lookups, a tariff-change balance estimate, date reformatting through
 * DetailDate, random strings, tolerant integer parsing and profile validation that reports into
 * AppState.vmLiveState.errorList. The helpers keep no state of their own. decryptData can reverse
 * encryptBytes only when both build the same key and IV from the same secureId and key arguments.
 * Most helpers catch and log failures and return an empty string, zero or false instead of
 * throwing.
 */
package com.gallarel.personal.controls

import android.content.ContentValues
import android.util.Base64
import android.util.Log

import com.gallarel.personal.source.entites.Profileexchange

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

import kotlin.math.abs
import kotlin.random.Random

/**
 * Uses AES/CBC/PKCS5Padding and returns the ciphertext as Base64 with default flags, or an empty
 * string if anything throws.
 */
fun encryptBytes(msg: String, key: String): String {
    Log.d("Tools", "RUN encryptBytes")
    try {
        var s = AppState.secureId
        // The 256-byte salt repeats secureId's characters cyclically, each cut to its low byte;
        // for example "abc" gives a, b, c, a, b and so on. An empty secureId makes the modulo
        // throw, which ends in the catch.
        val salt = ByteArray(256)
        for (i in 0..255)
            salt[i] = s[i % s.length].code.toByte()

        val iv = ByteArray(16)
        // The IV is the first 16 characters of key, repeated when key is shorter; an empty key
        // throws the same way.
        for (i in 0 .. 15)
            iv[i] = key[i % key.length].code.toByte()
        val ivSpec = IvParameterSpec(iv)

        val factory: SecretKeyFactory
        val pswChars: CharArray = s.toCharArray()
        // 1324 PBKDF2 iterations with 256-bit output, so the derived key is an AES-256 key.
        val spec = PBEKeySpec(pswChars, salt, 1324, 256)
        factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        val tmpSecretkey = factory.generateSecret(spec).encoded
        val secretKey = SecretKeySpec(tmpSecretkey, "AES")

        Log.d("Tools", "$pswChars, $spec, $factory, $tmpSecretkey, $secretKey, $ivSpec")

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)
        val plaintext = msg.toByteArray(Charsets.UTF_8)
        val ciphertext = cipher.doFinal(plaintext)
        Log.d("Tools", "$ciphertext ${Base64.encodeToString(ciphertext, 0)}")
        return Base64.encodeToString(ciphertext, 0)
    } catch (e: Exception) {
        Log.e("Tools", "encryptBytes encryption exception", e)
    }
    return ""
}

/**
 * Rebuilds the same salt, IV and key as encryptBytes. Bad Base64, a wrong key or bad padding is
 * logged and yields an empty string, so callers cannot tell that from an encrypted empty message.
 */
fun decryptData(msg: String, key: String): String {
    Log.d("Tools", "RUN decryptData")

    var resultSTR: ByteArray? = null
    try {
        val decodedValue = Base64.decode(msg, 0)

        var s = AppState.secureId
        val salt = ByteArray(256)
        for (i in 0..255)
            salt[i] = s[i % s.length].code.toByte()

        val iv = ByteArray(16)
        for (i in 0 .. 15)
            iv[i] = key[i % key.length].code.toByte()
        val ivSpec = IvParameterSpec(iv)

        val factory: SecretKeyFactory
        val pswChars: CharArray = s.toCharArray()
        val spec = PBEKeySpec(pswChars, salt, 1324, 256)
        factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        val tmpSecretkey = factory.generateSecret(spec).encoded
        val secretKey = SecretKeySpec(tmpSecretkey, "AES")

        Log.d("Tools", "$" + Base64.encodeToString(decodedValue, 0))

        val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
        c.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
        resultSTR = c.doFinal(decodedValue)
    } catch (e: Exception) {
        Log.e("Tools", "decryptData decryption exception", e)
    }
    if (resultSTR != null) {
        // Decodes as UTF-8, matching how encryptBytes encoded the plaintext.
        return resultSTR.decodeToString()
    }
    return ""
}

/**
 * The first matching rule decides: a word character followed by a digit accepts (for example
 * "ab12"), and a non-word character followed by a non-digit rejects. Otherwise a digit plus
 * exactly 10 characters accepts.
 */
fun checkLogin(login:String):Boolean {
    if (login.isBlank()) return false
    if (login.contains(Regex("""\w\d""")))
        return true
    if (login.contains(Regex("""\W\D""")))
        return false
    if (login.contains(Regex("""\d""")))
        if (login.length == 10)
            return true
    return false
}

fun checkAuth(login:String, pass:String):Boolean {
    // True only when both arguments equal these fixed literals.
    if (login.equals("LOGIN_PLACEHOLDER") && pass.equals("PASSWORD_PLACEHOLDER")) return true
    return false
}

fun countIPTVbyName(packageName: String):Long {
    var result: Long = 0
    // Unknown names, including any difference in case, give 0.
    when(packageName) {
        "basic" -> result = 100
        "advanced"-> result = 300
        "advanced_matrix"-> result = 300
        "advanced_limited"-> result = 180
        "advanced_middle"-> result = 180
        "advanced_middle_matrix"-> result = 180
        "social"-> result = 30
        else -> result = 0
    }
    Log.e(ContentValues.TAG, "countIPTVbyName: "+packageName + " -> "+result)
    return result
}

fun isNotMaximumIPTV(packageName: String):Boolean {
    // False only for "advanced" and "advanced_matrix".
    return when(packageName) {
        "advanced" -> false
        "advanced_matrix" -> false
        else -> true
    }
}

/**
 * Estimates the balance change from switching price prise_old to prise_new for the d days until
 * date_next. For example, old 600, new 900 and a 30-day month give per-day prices 20 and 30; with
 * d = 10 the change is |200 − 300| = 100, reported as a decrease.
 */
fun rateChangeSum(prise_old: String, prise_new:String, date_next:String):String { // date_next:"yyyy-MM-dd"
    val now = DateTimeFormatting(System.currentTimeMillis() / 1000)
    val dateTime = DetailDate.fromDateTime(now.value)
    //получаем разницу в днях между днем сейчас и днем следующего списания
    var days = DetailDate.toDateTime(DetailDate.fromPattern(date_next,"yyyy-MM-dd"))
    // A failed parse shows up as DateTimeFormatting(0); falling back to now makes d the distance
    // from now to itself.
    if (days == DateTimeFormatting(0)) {
        Log.e(ContentValues.TAG, "rateChangeSum: $date_next catch error parsing")
        days = now
    }
    var d = now.diffDays(days.value)
    var days_in_month = 30
    //получаем количество дней в текущем месяце, а если сегодня позже 14-го числа - в следующем месяце
    try {
        days_in_month = now.getDayInMonth()
        // After the 14th, the length of the following month is used instead.
        if (dateTime.day > 14){
            days_in_month = now.getDayInMonth(dateTime.month+1)
        }

    } catch (e: Exception){
        Log.e(ContentValues.TAG, "rateChangeSum: ${now.toString()} | $days_in_month "+"error $e")
    }

    //цена за день по текущему и новому тарифу
    val prise_old_l: Long
    val prise_new_l: Long
    // A non-numeric price makes the whole result an empty string.
    try {
        prise_old_l = prise_old.toLong()
        prise_new_l = prise_new.toLong()
    } catch (e:Exception) {
        Log.e(ContentValues.TAG, "rateChangeSum: $prise_old -> $prise_new | $date_next catch $e")
        return ""
    }
    // Integer division truncates the per-day price; 100 over 30 days gives 3.
    val prise_l_i = prise_old_l / days_in_month
    val prise_r_i = prise_new_l / days_in_month

    //расчет разницы сумм
    var tarif_diff:Long
    val str: String
    // Equal prices take the else branch and report an increase of 0.
    if (prise_old_l < prise_new_l) {
        tarif_diff = (prise_l_i) * d
        tarif_diff -= (prise_r_i) * d
        tarif_diff = abs(tarif_diff)
        str = "Ваш баланс уменьшится примерно на $tarif_diff руб."
    } else {
        tarif_diff = (prise_r_i) * d
        tarif_diff -= (prise_l_i) * d
        tarif_diff = abs(tarif_diff)
        str = "Ваш баланс увеличится примерно на $tarif_diff руб."
    }

    Log.e(ContentValues.TAG, "rateChangeSum: ${tarif_diff}= ${prise_r_i},${prise_l_i},$d")
    return str
}

/**
 * Reparses datetime with patternIn and reformats it with patternOut; by default it goes from
 * NOTIFY_FORMAT to NOTIFY_DATE.
 */
fun getDateTimeFromString(datetime: String, patternIn: String = NOTIFY_FORMAT, patternOut: String = NOTIFY_DATE): String {
    val dateTime = DetailDate.fromPattern(datetime,patternIn)
    return DetailDate.formatOut(dateTime,patternOut)
}

fun generateRandomString(length: Int): String {
    val allowedChars = ('a'..'z')+('A'..'Z')+('0'..'9')
    // The pool holds 62 characters; a length of zero or less gives an empty range and so an empty
    // string.
    return (1..length)
        .map { Random.nextInt(0,allowedChars.size) }
        .map { allowedChars[it]}
        .joinToString("")
}

/**
 * Null and non-numeric input both give 0, the same as a literal "0".
 */
fun saveToInt (arg:String?):Int {
    if (arg == null) return 0
    var result = 0
    try {
        result = arg.toInt()
    } catch (e: Exception){
        Log.e(ContentValues.TAG, "TOOLS-saveToInt: error to int interpretor $arg - ${e.message}" )
    }
    return result
}

/**
 * Checks surname, first name, gender and main phone in that order. Only the first missing field
 * adds a message, and messages build up in the shared errorList across calls.
 */
fun isProfileCorrect(prof:Profileexchange):Boolean {
    if (prof.Last.isNullOrEmpty()) {
        AppState.vmLiveState.errorList += "Проверьте правильность заполнения. Поле: Фамилия обязательно к заполнению"
        return false
    }
    if (prof.First.isNullOrEmpty()) {
        AppState.vmLiveState.errorList += "Проверьте правильность заполнения. Поле: Имя обязательно к заполнению"
        return false
    }
    if (prof.Gender.isNullOrEmpty()) {
        AppState.vmLiveState.errorList += "Проверьте правильность заполнения. Поле: Пол обязательно к заполнению"
        return false
    }
    if (prof.MobilePhoneNumber.isNullOrEmpty()) {
        AppState.vmLiveState.errorList += "Проверьте правильность заполнения. Главный номер обязателен к заполнению"
        return false
    }
    return true
}

const val DEFAULT_FORMAT = "yyyy-MM-dd"
const val DEFAULT_FORMAT_TIME = "yyyy-MM-dd hh:mm:ss"
const val DETAIL_FORMAT = "dd MMM yyyy"
const val NORMAL_FORMAT = "dd.MM.yyyy"
const val NOTIFY_TIME = "hh:mm:ss"
const val NOTIFY_DATE = "dd/MM/yy"
/**
 * Default input pattern of getDateTimeFromString.
 */
const val NOTIFY_FORMAT = "dd/MM/yy hh:mm:ss"
