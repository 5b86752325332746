/*
 * Holds one tariff record with prices, speeds and flags all kept as strings, so callers must parse
 * them before arithmetic.
 */
package com.gallarel.personal.source.entites

/**
 * Only month_price_uah and kis default to null; kis accepts a value of any type.
 */
data class Rates(
    val tariff_id: String,
    val name: String,
    val speed: String,
    val speed_ua_ix: String,
    val iptv_package_id: String,
    val month_price_rur: String,
    val month_price_uah: String? = null,
    val is_private: String,
    val is_hd: String,
    val dns_filter: String,
    val real_ip: String,
    val wifi: String,
    val kis: Any? = null,
    val is_active: String,
    val kino: String,
    val free_link: String,
    val safe_internet: String,
    val timeshift: String,
    val v_order: String,
    val iptv_package_key: String,
    val iptv_chanels: Long
)
