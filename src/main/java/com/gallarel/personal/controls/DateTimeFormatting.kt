/*
 * Wraps a Long time value in an inline value class and formats, parses, compares and measures it
 * through DetailDate. Clock readings are taken as currentTimeMillis / 1000, and diffDays divides
 * by seconds per day, so value is in seconds. parse and nowVal build new instances through
 * DetailDate.toDateTime. The comparison helpers parse a string with a pattern and compare the raw
 * Long values.
 */
package com.gallarel.personal.controls

import kotlin.jvm.JvmInline

@JvmInline
value class DateTimeFormatting(val value: Long = 0L) {

    fun toString(pattern: String?) : String{
        return  DetailDate.formatOut(DetailDate.fromDateTime(value), pattern)
    }

    fun now(pattern: String?) : String{
        return  DetailDate.formatOut(DetailDate.fromDateTime(System.currentTimeMillis() / 1000), pattern)
    }

    fun parse(value2: String, pattern: String?): DateTimeFormatting {
        return  DetailDate.toDateTime(DetailDate.fromPattern(value2, pattern))
    }

    /**
     * The year of value, or of the current date when value is 0, decides February: 29 in a leap
     * year, else 28. A month outside 1..12 finds no map entry and !! throws NullPointerException.
     */
    fun getDayInMonth(month: Int? = null): Int {
        val valueDate = if (value == 0L) DetailDate.fromDateTime(System.currentTimeMillis() / 1000) else DetailDate.fromDateTime(value)
        val dopDay = when(DetailDate.isDopDay(valueDate.year)){
            true -> 29
            false -> 28
        }
        val map: Map<Int, Int> = mapOf(
            1 to 31,
            2 to dopDay,
            3 to 31,
            4 to 30,
            5 to 31,
            6 to 30,
            7 to 31,
            8 to 31,
            9 to 30,
            10 to 31,
            11 to 30,
            12 to 31
        )

        if (month != null) {
            return map[month]!!
        }
        return map[valueDate.month]!!
    }

    fun diffDays(value2: Long): Int {
        // This is an absolute difference truncated to whole days, e.g. 172799 seconds gives 1.
        val diffSeconds = if (value > value2) value - value2 else value2 - value
        val secondsInADay = 60 * 60 * 24 // Количество секунд в одном дне
        return (diffSeconds / secondsInADay).toInt()
    }

    fun isAfter(value2: String, pattern: String?): Boolean {
        val timeVal = parse(value2, pattern).value
        return value <= timeVal
    }

    fun isBefore(value2: String, pattern: String?): Boolean {
        val timeVal = parse(value2, pattern).value
        return value >= timeVal
    }

    fun isEqual(value2: DateTimeFormatting): Boolean {
        return value == value2.value
    }

    companion object {
        /**
         * isBefore picks between value and today's date. value is returned unchanged, while
         * today's date is formatted with pattern.
         */
        fun maxNowDate(value: String, pattern: String = "yyyy-MM-dd"): String {
            val timeValOne = nowVal()
            return if (timeValOne.isBefore(value, pattern)) {
                value
            } else timeValOne.toString(pattern)
        }

        fun nowVal(): DateTimeFormatting {
            return DetailDate.toDateTime(DetailDate.fromDateTime(System.currentTimeMillis() / 1000))
        }
    }
}
