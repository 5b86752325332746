/*
 * Immutable data class for one account and its tariff options; lock_info and vip_price default to
 * null, but the three flags and tariff_change_list must always be supplied.
 */
package com.gallarel.personal.source.entites

data class Account(
    val id: String?,
    val ip: String?,
    val real_ip: String?,
    val mac: String?,
    val username: String?,
    val tariff_id: String?,
    val tariff: Tariff?,
    val lock_info: LockInfo? = null,
    val is_open: Boolean,
    val is_can_lock: Boolean,
    val secure_internet: Boolean,
    val tariff_change_list: List<CangeTarif>,
    val vip_price: Any? = null,
)
