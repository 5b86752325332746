/*
 * Groups contact strings with two lists of InfoMobile entries, and getEmpty builds a placeholder
 * instance.
 */
package com.gallarel.personal.source.entites

data class ContactData(
    val short: String,
    val main: List<InfoMobile>,
    val info: String,
    val info_mobile: List<InfoMobile>,
    val web_site: String,
    val vk_link: String,
    val telegram_link: String,
    val instagram_link: String,
    val bonuses_site: String
) {
    companion object {
        /**
         * Every string and both lists are empty, so a caller always gets a non-null value to fall
         * back on.
         */
        fun getEmpty(): ContactData {
            return ContactData("", emptyList(), "", emptyList(), "", "", "", "", "")
        }
    }
}
