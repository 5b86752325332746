/*
 * Holds one tariff record as a data class whose properties are all nullable; speeds and monthly
 * prices are Strings, the price_change pair is Long, and valid_end is an untyped Any? defaulting
 * to null.
 */
package com.gallarel.personal.source.entites

data class Tariff(
    val id: String?,
    val price_change: Long?,
    val price_change_rur: Long?,
    val id_group: String?,
    val name: String?,
    val date_create: String?,
    val valid_start: String?,
    val valid_end: Any? = null,
    val speed_in: String?,
    val speed_out: String?,
    val month_price: String?,
    val month_price_rur: String?,
    val description: String?,
    val is_active: String?,
    val free_real_ip_static: String?,
    val free_real_ip_dynamic: String?,
    val days_test_drive: String?,
    val dhcp_table: String?,
    val is_public_view: String?,
    val iptv_package: String?
)
