/*
 * Wraps a status string and a nullable AData payload, converting them to and from JSON through
 * companion fromJson and toJson. Both use one Klaxon instance that is private to this file and has
 * no custom converters. A main function embeds a sample response and decodes it with Moshi's
 * reflective Kotlin adapter instead, then prints the result, so it runs a second mapping path
 * rather than the Klaxon one. Each library reads the same class through its own reflection, so a
 * rename or type change in Info or AData affects both paths.
 */
package com.gallarel.personal.source.entites

import com.beust.klaxon.Klaxon
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

// To parse the JSON, install klaxon and do:
//
//   val info = Info.fromJson(jsonString)
//

data class Info (
	val status: String,
	val data: AData?
){
	/**
	 * Parsing lives in the companion so callers can use Info.fromJson without an existing
	 * instance.
	 */
	companion object {

		/**
		 * Delegates to Klaxon's reified parse, which builds Info by reflection from the JSON
		 * object's status and data keys. The return type is nullable, so callers must handle a
		 * null Info as well as whatever Klaxon raises on malformed input.
		 */
		fun fromJson(json: String) = klaxon.parse<Info>(json)

	}

	/**
	 * Serialises this instance with the same file-private Klaxon that fromJson uses, so a string
	 * produced here goes back through the same mapping.
	 */
	fun toJson() = klaxon.toJsonString(this)
}

/**
 * Being private and top-level, it is visible only in this file and does not clash with the
 * same-named instance in Equipment.kt. Because nothing is registered on it, AData and its contents
 * go through Klaxon's default reflection-based mapping.
 */
private val klaxon = Klaxon()

/**
 * Top-level entry point that runs on its own; it builds a fresh Moshi on each call and uses
 * neither fromJson nor toJson.
 */
fun main() {
	// Raw string without trimIndent; the leading whitespace sits outside JSON tokens, so the
	// parser skips it. Only "data" and "status" appear at the top level, matching Info's two
	// properties. Everything nested is left for AData's adapter, with nulls, empty arrays and bare
	// numbers mixed among mostly string values.
	val jsonStr = """
        {
            "data": {
                "First": "Иван",
                "Last": "Петров",
                "Mid": "Сергеевич",
                "account_jabber": null,
                "accounts": [
                    {
                        "id": "7822",
                        "ip": "10.1.37.134",
                        "is_can_lock": true,
                        "is_open": true,
                        "lock_info": null,
                        "mac": "02:00:00:00:00:01",
                        "real_ip": "203.0.113.10",
                        "secure_internet": false,
                        "tariff": {
                            "date_create": "2022-04-14 09:53:48",
                            "days_test_drive": "3",
                            "description": "Специальный тариф для сотрудников компании",
                            "dhcp_table": "25",
                            "free_real_ip_dynamic": "0",
                            "free_real_ip_static": "1",
                            "id": "128",
                            "id_group": "3",
                            "iptv_package": "advanced_middle_matrix",
                            "is_active": "1",
                            "is_public_view": "0",
                            "month_price": "50",
                            "month_price_rur": "150",
                            "name": "MATRIX Light",
                            "speed_in": "75",
                            "speed_out": "75",
                            "valid_end": null,
                            "valid_start": "2012-10-10"
                        },
                        "tariff_change_list": [],
                        "tariff_id": "128",
                        "username": "user01"
                    }
                ],
                "address": "Примерная ул., д. 1, кв. 1",
                "anumber": "0308200113",
                "avans": {
                    "avanses": [
                        {
                            "bonus_id": 0,
                            "can_use": false,
                            "month_count": "5+1",
                            "name": "Акция 5+1"
                        },
                        {
                            "bonus_id": 0,
                            "can_use": false,
                            "month_count": "6+1",
                            "name": "Акция 6+1"
                        },
                        {
                            "bonus_id": 1,
                            "can_use": false,
                            "month_count": "11+2",
                            "name": "Акция 11+2"
                        },
                        {
                            "bonus_id": 1,
                            "can_use": false,
                            "month_count": "12+2",
                            "name": "Акция 12+2"
                        }
                    ],
                    "can_add": false,
                    "can_del": false,
                    "current": null
                },
                "balance": "0.48",
                "bonuses": "277.22",
                "chat_hash": "<CHAT_HASH>",
                "connectionDate": null,
                "connectionState": "on",
                "customer_id": 8200,
                "deposit_days": "0",
                "discount": null,
                "email": "user01@mail.example",
                "email_matrix": "user01@provider.example",
                "experience": "2456",
                "format_experience": "6 лет 9 мес.",
                "full_address": null,
                "full_name": "Петров Иван Сергеевич",
                "in_galaxy": "1",
                "isRus": true,
                "is_blockpay_jur_group": false,
                "is_can_testdrive_tv": true,
                "is_juristic_person": false,
                "is_unicast": false,
                "jur_info": null,
                "next_pay_day": "2022-06-21",
                "notification_tokens": [],
                "old_price_str": "",
                "person_type": "0",
                "qiwi_hash": "<QIWI_HASH>",
                "sex": "m",
                "sms_info": "1",
                "sms_payment": "1",
                "sms_repair": "1",
                "support_jabber_chat": "support@conference.jabber.provider.example",
                "tariff_data": [
                    {
                        "7822": {
                            "change_list": [],
                            "count_chanels": 183,
                            "tariff": {
                                "date_create": "2022-04-14 09:53:48",
                                "days_test_drive": "3",
                                "description": "Специальный тариф для сотрудников компании",
                                "dhcp_table": "25",
                                "free_real_ip_dynamic": "0",
                                "free_real_ip_static": "1",
                                "id": "128",
                                "id_group": "3",
                                "iptv_package": "advanced_middle_matrix",
                                "is_active": "1",
                                "is_public_view": "0",
                                "month_price": "50",
                                "month_price_rur": "150",
                                "name": "MATRIX Light",
                                "speed_in": "75",
                                "speed_out": "75",
                                "valid_end": null,
                                "valid_start": "2012-10-10"
                            }
                        }
                    }
                ],
                "testdrive": {
                    "active_testdrive": null,
                    "available_credit": false,
                    "available_credit_min": false,
                    "can_add_planed_testdrive": true,
                    "dateAvailable": "2022-06-21",
                    "date_end": null,
                    "date_start": null,
                    "planed_testdrivs": [],
                    "status": "off"
                },
                "testdrive_tv": null,
                "total_month_pay_sum": 150,
                "user_key": "<USER_KEY>",
                "vip": "0",
                "webmoneyHash": "<WEBMONEY_HASH>"
            },
            "status": "OK"
        }
    """

	// This goes through Moshi with its Kotlin adapter, not the klaxon instance above, so the
	// result reflects Moshi's field mapping rather than the one fromJson uses.
	val info = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Info::class.java).fromJson(jsonStr)
	// A null result takes the elvis branch and prints the text "null"; a non-null Info prints
	// through the data class's generated toString.
	println(info?: "null")
}
