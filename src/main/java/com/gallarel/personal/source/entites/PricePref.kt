/*
 * Maps price prefix labels to enum constants through their value strings.
 */
package com.gallarel.personal.source.entites

enum class PricePref(val value: String) {
    Empty(""),
    От("от");

    companion object {
        /**
         * Only an exact match is accepted, and any other text throws IllegalArgumentException.
         */
        fun fromValue(value: String): PricePref {
            return when (value) {
                "" -> Empty
                "от" -> От
                else -> throw IllegalArgumentException()
            }
        }
    }
}
