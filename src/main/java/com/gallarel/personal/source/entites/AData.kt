/*
 * Holds one customer's profile as a single immutable value: balance, names, contact and
 * notification settings, payment hashes, tariffs and nested account, advance, test-drive and
 * discount objects. Most text fields are nullable strings, while the nested objects and lists are
 * required.
 */
package com.gallarel.personal.source.entites

/**
 * Five nullable properties default to null and may be omitted at construction, but every other
 * nullable String must still be passed. Data-class equals, hashCode and copy cover all properties,
 * including the Any-typed ones, which callers must cast before use.
 */
data class AData(
    val balance: String?,
    val customer_id: Int,
    val is_juristic_person: Boolean,
    val person_type: String?,
    val next_pay_day: String?,
    val First: String?,
    val Mid: String?,
    val Last: String?,
    val full_name: String?,
    val sex: String?,
    val full_address: String?,
    val address: String?,
    val in_galaxy: String?,
    val bonuses: String?,
    val deposit_days: String?,
    val anumber: String?,
    val experience: String?,
    val format_experience: String?,
    val vip: String?,
    val support_jabber_chat: String?,
    val email_matrix: String?,
    val email: String?,
    val sms_payment: String?,
    val sms_info: String?,
    val sms_repair: String?,
    val user_key: String?,
    val avans: Avans,
    val accounts: List<Account>,
    val testdrive: TestDrive,
    val testdrive_tv: TestDriveTv? = null,
    val is_can_testdrive_tv: Boolean,
    val connectionState: String?,
    val connectionDate: ConnectionDate? = null,
    val chat_hash: String?,
    val qiwi_hash: String?,
    val webmoneyHash: String?,
    val tariff_data: List<TariffDatum>,
    val isRus: Boolean,
    val notification_tokens: List<Any>,
    val discount: Discount? = null,
    val total_month_pay_sum:Long,
    val account_jabber: Any? = null,
    val is_unicast: Boolean,
    val jur_info: Any? = null,
    val is_blockpay_jur_group: Boolean,
    val old_price_str: String?

)
