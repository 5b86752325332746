/*
 * A stand-in for the provider's server, for tests and the start: it serves the app's API
 * (POST /api/<method>, token in header Authorization, JSON bodies), the websocket GET /ws?uuid=...,
 * the release files GET /release/version.txt and /release/app.apk, and a pay page GET /pay?...,
 * on one localhost port. Subscribers come from data.json and are changed only in memory.
 * Written from what the app sends and reads; its rules are its own.
 */
package com.gallarel.personal.stubs

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random

// The data file's shapes (stubs/data.json); the state a test may read through StubServer.account().
class Tariff(val id: Long, val id_group: Long, val name: String, val speed: String, val price: Long,
             val iptv_package: String = "", val description: String = "", val free_real_ip: Boolean = false)
class Group(val id_group: Long, val group_name: String)
class PhoneRec(val key: String, var number: String, var sms: Boolean = false, var viber: Boolean = false)
class Person(val ManID: Long, var Last: String, var First: String, var Mid: String = "", var sex: String = "m",
             var birthday: String? = null, var is_primary: Boolean = false, var email: String? = null,
             var need_spam: Boolean = false, var need_spam_galaxy: Boolean = false, var sms_payment: Boolean = false,
             var sms_info: Boolean = false, var sms_repair: Boolean = false, var wifi_code: String? = null,
             var phones: MutableList<PhoneRec> = mutableListOf())
/** Services: a null date means off. otlogka = deferred payment, tv = IPTV test drive, avans = "6+1"/"12+2". */
class Svc(var dobriy: Boolean = false, var real_ip: String? = null, var lock_begin: String? = null, var lock_end: String? = null,
          var lock_month: String? = null, var otlogka_start: String? = null, var otlogka_end: String? = null,
          var otlogka_planned: String? = null, var tv_start: String? = null, var tv_end: String? = null,
          var tv_month: String? = null, var avans: String? = null, var avans_id: Long = 0)
class Subscriber(val number: String, var password: String, val username: String, val customer_id: Int, val account_id: Long,
                 var balance: Double, val bonuses: String = "0", val next_pay_day: String, val experience: Long = 0,
                 var tariff: Long, var tariffs: List<Long>, val address: String, val ip: String, val mac: String,
                 val svc: Svc = Svc(), val people: MutableList<Person>)
class Named(val id: Long, val name: String)
class Claim(val number: String, val id: Int, val type_id: Long, val subject_id: Long, val text: String)
class StubData(var version: Int, val groups: List<Group>, val tariffs: List<Tariff>, val subscribers: List<Subscriber>,
               val offices: List<Map<String, Any?>>, val contacts: Map<String, Any?>,
               val feedback_types: List<Named>, val feedback_subjects: List<Named>)

private const val TV = 1200L; private const val REAL_IP = 4L; private const val OTLOGKA = 17000L; private const val DOBRIY = 72L
private val AVANSES = listOf(Triple("Выгодный аванс 6+1", 0L, "6+1"), Triple("Выгодный аванс 12+2", 1L, "12+2"))
private val DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd")
private val STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

class StubServer private constructor(val data: StubData) {
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val json = moshi.adapter(Any::class.java).serializeNulls()
    private val server = MockWebServer()
    private val tokens = ConcurrentHashMap<String, String>()        // token -> account number
    private val uuids = ConcurrentHashMap<String, String>()         // websocket uuid -> account number
    private val sockets = ConcurrentHashMap<WebSocket, String>()    // open websocket -> uuid
    val chats = ConcurrentHashMap<String, String>()         // mibew_token -> account number
    val claims = mutableListOf<Claim>()
    val chatMessages = mutableListOf<Pair<String, String>>()       // account number to text
    val port get() = server.port
    val baseUrl get() = "http://127.0.0.1:${server.port}/"

    fun account(number: String): Subscriber = data.subscribers.first { it.number == number }
    fun shutdown() = server.shutdown()

    /** Sends a WssNotify text frame to every open socket of the account; returns how many got it. */
    fun push(number: String, message: String, type: String = "balance", initiator: String = "gcdbviewer", author: String = "Matrix"): Int {
        val frame = json.toJson(mapOf("initiator" to initiator, "type" to type, "message" to message, "action" to "update", "author" to author, "image" to ""))
        return sockets.filter { uuids[it.value] == number }.keys.count { it.send(frame) }
    }

    /** The provider's clock runs on Moscow time (UTC+3), as the app's DetailDate does. */
    private fun now() = LocalDateTime.now(ZoneOffset.ofHours(3))
    private fun today(): LocalDate = now().toLocalDate()
    private fun tariff(id: Long) = data.tariffs.first { it.id == id }
    private fun money(v: Double) = String.format(Locale.US, "%.2f", v)
    private fun month() = today().toString().take(7)
    private fun Map<String, Any?>.str(k: String) = when (val v = this[k]) { is Double -> if (v % 1.0 == 0.0) v.toLong().toString() else v.toString(); null -> null; else -> v.toString() }
    private fun Map<String, Any?>.long(k: String) = str(k)?.toDoubleOrNull()?.toLong()
    private fun date(s: String?) = s?.trim()?.takeIf { it.length >= 10 }?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }

    /** Time rules: a deferred payment or TV test drive runs out, a planned one starts, a block ends. */
    private fun tick(s: Subscriber) = with(s.svc) {
        val t = now().format(STAMP)
        otlogka_planned?.let { if (it <= t) { otlogka_start = t; otlogka_end = now().plusDays(7).format(STAMP); otlogka_planned = null } }
        if (otlogka_end != null && otlogka_end!! < t) { otlogka_start = null; otlogka_end = null }
        if (tv_end != null && tv_end!! < t) { tv_start = null; tv_end = null }
        if (lock_end != null && lock_end!! < t.take(10)) { lock_begin = null; lock_end = null }
    }
    private fun canLock(s: Subscriber) = s.balance > 0 && s.svc.lock_begin == null && s.svc.lock_month != month()
    private fun canAvans(s: Subscriber, months: Int) = s.svc.avans == null && s.balance >= months * tariff(s.tariff).price
    private fun months(count: String) = count.substringBefore('+').toInt()

    private fun tariffJson(t: Tariff, from: Tariff) = mapOf("id" to "${t.id}", "price_change" to t.price - from.price, "price_change_rur" to t.price - from.price,
        "id_group" to "${t.id_group}", "name" to t.name, "date_create" to "2020-01-01 00:00:00", "valid_start" to "2020-01-01", "valid_end" to null,
        "speed_in" to t.speed, "speed_out" to t.speed, "month_price" to "${t.price}", "month_price_rur" to "${t.price}", "description" to t.description,
        "is_active" to "1", "free_real_ip_static" to if (t.free_real_ip) "1" else "0", "free_real_ip_dynamic" to "0", "days_test_drive" to "3",
        "dhcp_table" to "1", "is_public_view" to "1", "iptv_package" to t.iptv_package)
    private fun changeList(s: Subscriber) = data.groups.map { g -> g to s.tariffs.filter { it != s.tariff }.map(::tariff).filter { it.id_group == g.id_group } }
        .filter { it.second.isNotEmpty() }.map { (g, ts) -> mapOf("id_group" to g.id_group, "group_name" to g.group_name, "tarifs" to ts.map { tariffJson(it, tariff(s.tariff)) }) }

    private fun info(s: Subscriber): Map<String, Any?> {
        val t = tariff(s.tariff); val v = s.svc; val man = s.people.first { it.is_primary }
        val lock = v.lock_begin?.let { mapOf("BlockID" to "${s.account_id}01", "CustomerID" to "${s.customer_id}", "AccountID" to "${s.account_id}", "DateBegin" to it,
            "DateEnd" to v.lock_end, "DaysDiff" to "${java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(it), LocalDate.parse(v.lock_end))}", "Type" to "user") }
        val acc = mapOf("id" to "${s.account_id}", "ip" to s.ip, "real_ip" to v.real_ip, "mac" to s.mac, "username" to s.username, "tariff_id" to "${t.id}",
            "tariff" to tariffJson(t, t), "lock_info" to lock, "is_open" to (lock == null), "is_can_lock" to canLock(s), "secure_internet" to v.dobriy,
            "tariff_change_list" to changeList(s))
        val active = v.otlogka_start?.let { mapOf("id" to "${s.account_id}17", "CustomerID" to "${s.customer_id}", "StartPeriod" to it, "StopPeriod" to v.otlogka_end, "Type" to "credit") }
        val planned = listOfNotNull(v.otlogka_planned?.let { mapOf("id" to "${s.account_id}18", "stamp" to it, "user_id" to "0", "type" to "credit", "params" to "",
            "anumber" to s.number, "family_id" to "${s.customer_id}", "planned_date" to it, "status" to "0", "status_date" to it, "status_user_id" to "0",
            "status_comment" to "", "type_name" to "Отложенный платеж", "status_name" to "Запланирован", "can_cancel" to false,
            "is_actual_date" to true, "is_actual_status" to true, "is_actual" to true) })
        val testdrive = mapOf("status" to if (active != null) "on" else "off", "active_testdrive" to active, "date_start" to v.otlogka_start, "date_end" to v.otlogka_end,
            "available_credit" to (active == null), "available_credit_min" to (active == null), "dateAvailable" to today().toString(),
            "planed_testdrivs" to planned, "can_add_planed_testdrive" to (active == null && planned.isEmpty()))
        // both the entity's keys and the model's keys of the TV test drive
        val tv = v.tv_start?.let { mapOf("id" to "${s.account_id}12", "CustomerID" to "${s.customer_id}", "StartPeriod" to it, "StopPeriod" to v.tv_end, "Type" to "tv",
            "button_comment" to "", "partner_id" to "", "status" to "on", "status_description" to "Активен до ${v.tv_end}", "title" to "Тест-драйв IPTV") }
        val avans = mapOf("can_add" to AVANSES.any { canAvans(s, months(it.third)) }, "can_del" to (v.avans != null),
            "current" to v.avans?.let { mapOf("id" to "${v.avans_id}", "month_count" to it) },
            "avanses" to AVANSES.map { (name, bonus, count) -> mapOf("name" to name, "can_use" to canAvans(s, months(count)), "bonus_id" to bonus, "month_count" to count) })
        val flag = { b: Boolean -> if (b) "1" else "0" }
        return mapOf("balance" to money(s.balance), "customer_id" to s.customer_id, "is_juristic_person" to false, "person_type" to "0", "next_pay_day" to s.next_pay_day,
            "First" to man.First, "Mid" to man.Mid, "Last" to man.Last, "full_name" to "${man.Last} ${man.First} ${man.Mid}".trim(), "sex" to man.sex,
            "full_address" to s.address, "address" to s.address, "in_galaxy" to "1", "bonuses" to s.bonuses,
            "deposit_days" to "${(s.balance / (t.price / 30.0)).toLong().coerceAtLeast(0)}", "anumber" to s.number, "experience" to "${s.experience}",
            "format_experience" to "${s.experience / 365} лет ${s.experience % 365 / 30} мес.", "vip" to "0", "support_jabber_chat" to "",
            "email_matrix" to null, "email" to man.email, "sms_payment" to flag(man.sms_payment), "sms_info" to flag(man.sms_info), "sms_repair" to flag(man.sms_repair),
            "user_key" to "key${s.customer_id}", "avans" to avans, "accounts" to listOf(acc), "testdrive" to testdrive, "testdrive_tv" to tv,
            "is_can_testdrive_tv" to (v.tv_start == null && v.tv_month != month()), "connectionState" to if (lock == null) "on" else "off",
            "connectionDate" to null, "chat_hash" to "", "qiwi_hash" to "", "webmoneyHash" to "",
            "tariff_data" to listOf(mapOf("${s.account_id}" to mapOf("tariff" to tariffJson(t, t), "count_chanels" to 0, "change_list" to changeList(s)))),
            "isRus" to true, "notification_tokens" to emptyList<Any>(), "discount" to null, "total_month_pay_sum" to t.price, "is_unicast" to false,
            "is_blockpay_jur_group" to false, "old_price_str" to "")
    }

    private fun man(p: Person) = mapOf("ManID" to "${p.ManID}", "full_name" to "${p.Last} ${p.First} ${p.Mid}".trim(), "Last" to p.Last, "First" to p.First, "Mid" to p.Mid,
        "birthday" to p.birthday, "is_primary" to if (p.is_primary) "1" else "0", "sex" to p.sex, "email" to p.email, "email_matrix" to null,
        "need_spam" to if (p.need_spam) "1" else "0", "need_spam_galaxy" to if (p.need_spam_galaxy) "1" else "0", "wifi_code" to p.wifi_code,
        "phones" to p.phones.map { mapOf("key" to it.key, "can_viber" to true, "is_viber" to it.viber, "number" to it.number, "name_viber" to "",
            "can_preference" to true, "phone_item" to it.key, "spam_type_sms" to "sms", "spam_type_viber" to "viber",
            "is_preference_sms" to it.sms, "is_preference_viber" to it.viber, "is_preference_all" to (it.sms && it.viber)) },
        "sms_payment" to if (p.sms_payment) "1" else "0", "sms_info" to if (p.sms_info) "1" else "0", "sms_repair" to if (p.sms_repair) "1" else "0")

    /** Fills a person from a ProfileEditBody; phones are kept as digits, operator and number together. */
    private fun edit(p: Person, b: Map<String, Any?>) {
        p.Last = b.str("Last")!!; p.First = b.str("First")!!; p.Mid = b.str("Mid") ?: p.Mid; p.sex = b.str("Gender") ?: p.sex
        p.email = b.str("Email") ?: p.email
        val y = b.str("BirthYear"); if (!y.isNullOrEmpty()) p.birthday = "%s-%02d-%02d".format(y, b.long("BirthMonth") ?: 1, b.long("BirthDay") ?: 1)
        val keys = listOf(Triple("mobile", "Mobile", ""), Triple("alternative", "Alternative", ""), Triple("alternative2", "Alternative", "2"),
            Triple("alternative3", "Alternative", "3"), Triple("alternative4", "Alternative", "4"))
        p.phones = keys.mapNotNull { (key, f, i) ->
            val n = (b.str("${f}PhoneOperator$i").orEmpty() + b.str("${f}PhoneNumber$i").orEmpty()).filter { it.isDigit() }
            if (n.length < 10) null else (p.phones.firstOrNull { it.key == key } ?: PhoneRec(key, n)).also { it.number = n }
        }.toMutableList()
    }

    private fun ok(d: Any?) = mapOf("status" to "OK", "data" to d)
    private fun msgs(title: String, text: String) = ok(listOf(mapOf("title" to title, "text" to text)))
    private fun details(title: String, vararg text: String) = ok(listOf(mapOf("title" to title, "text" to text.toList(), "message" to text.first())))
    private class Fail(msg: String) : Exception(msg)
    private fun fail(msg: String): Nothing = throw Fail(msg)

    /** An "error" reply whose data has the shape the method's result type reads, and the text under data or message. */
    private fun error(method: String, msg: String): Map<String, Any?> = mapOf("status" to "error", "message" to msg, "data" to when (method) {
        "accountBlock", "ChangeRate" -> listOf(msg)
        "testTVActivate", "serviseOff", "otlogkaActivate", "addProfile", "editProfile" -> listOf(mapOf("title" to "Ошибка", "text" to msg))
        "dobriyInet", "getRealIP" -> listOf(mapOf("title" to "Ошибка", "text" to listOf(msg), "message" to msg))
        "getProfileDetails", "serviselist", "getFeedbackType", "getFeedbackSub" -> emptyList<Any>()
        "signIn", "infoRequest" -> null
        "startChat" -> mapOf("mibew_token" to "", "data" to msg)
        else -> msg
    })

    private fun api(method: String, token: String?, b: Map<String, Any?>): Map<String, Any?> {
        when (method) {
            "signIn" -> {
                val s = data.subscribers.firstOrNull { (it.number == b.str("username") || it.username == b.str("username")) && it.password == b.str("password") }
                    ?: fail("Неверный номер договора или пароль")
                b.str("t_user_id")?.takeIf { it.isNotEmpty() }?.let { uuids[it] = s.number }
                return ok(mapOf("token" to UUID.randomUUID().toString().also { tokens[it] = s.number }))
            }
            "getOfices" -> return ok(data.offices)
            "getContacts" -> return ok(data.contacts)
        }
        val s = tokens[token ?: ""]?.let(::account) ?: fail("Сессия истекла, войдите снова")
        val v = s.svc
        tick(s)
        fun person() = s.people.firstOrNull { it.ManID == b.long("man_id") } ?: fail("Нет такого профиля")
        fun checkAccount(k: String) { if (b.long(k) != s.account_id) fail("Неверный номер счёта") }
        return when (method) {
            "infoRequest" -> ok(info(s))
            "logOut" -> { tokens.remove(token); ok("Выход выполнен") }
            "getProfileDetails" -> ok(s.people.map(::man))
            "serviselist" -> ok(listOfNotNull(
                v.real_ip?.let { REAL_IP to "Реальный IP" }, (DOBRIY to "Добрый интернет").takeIf { v.dobriy },
                v.tv_start?.let { TV to "Тест-драйв IPTV" }, (v.otlogka_start ?: v.otlogka_planned)?.let { OTLOGKA to "Отложенный платеж" })
                .map { (id, title) -> mapOf("id" to "${s.account_id * 100000 + id}", "service_id" to "$id", "title" to title,
                    "cost" to if (id == REAL_IP && !tariff(s.tariff).free_real_ip) "100" else "0") })
            "testTVActivate" -> {
                if (v.tv_start != null || v.tv_month == month()) fail("Тест-драйв IPTV доступен один раз в календарный месяц")
                v.tv_start = now().format(STAMP); v.tv_end = now().plusDays(2).format(STAMP); v.tv_month = month()
                push(s.number, "Тест-драйв IPTV активен до ${v.tv_end}", "add_testdrive_tv", "android")
                msgs("Тест-драйв IPTV", "Тест-драйв IPTV подключен до ${v.tv_end}")
            }
            "accountBlock" -> {
                if (!canLock(s)) fail("Блокировка доступна один раз в календарный месяц при положительном балансе")
                val from = date(b.str("date_begin"))?.takeIf { !it.isBefore(today()) } ?: today()
                v.lock_begin = from.format(DAY); v.lock_end = from.plusMonths(6).format(DAY); v.lock_month = month()
                push(s.number, "Блокировка с ${v.lock_begin} по ${v.lock_end}", "lock", "android")
                ok(listOf("Блокировка установлена с ${v.lock_begin}", "Максимальный срок блокировки – до ${v.lock_end}"))
            }
            "accountUnblock" -> {
                if (v.lock_begin == null) fail("Счёт не заблокирован")
                v.lock_begin = null; v.lock_end = null
                push(s.number, "Доступ в интернет восстановлен", "unlock", "android"); ok("Счёт разблокирован")
            }
            "dobriyInet" -> {
                checkAccount("account"); if (v.dobriy) fail("Добрый интернет уже подключен")
                v.dobriy = true; push(s.number, "Подключен Добрый интернет", "sequre_internet", "android")
                details("Добрый интернет", "Услуга «Добрый интернет» подключена", "Нежелательные сайты будут заблокированы")
            }
            "getRealIP" -> {
                checkAccount("account"); if (v.real_ip != null) fail("Реальный IP уже подключен")
                val cost = if (tariff(s.tariff).free_real_ip) 0 else 100
                if (s.balance < cost) fail("Для подключения реального IP на счету должно быть $cost руб.")
                s.balance -= cost; v.real_ip = "203.0.113.${s.account_id % 250 + 1}"
                push(s.number, "Подключен реальный IP ${v.real_ip}", "set_real_ip", "android")
                details("Реальный IP", "Реальный IP ${v.real_ip} подключен", if (cost == 0) "Бесплатно по вашему тарифу" else "Списано $cost руб.")
            }
            "otlogkaActivate" -> {
                if (v.otlogka_start != null || v.otlogka_planned != null) fail("Отложенный платеж уже подключен или запланирован")
                val day = date(b.str("planned_date"))
                if (day == null || !day.isAfter(today())) { v.otlogka_start = now().format(STAMP); v.otlogka_end = now().plusDays(7).format(STAMP) }
                else v.otlogka_planned = day.atStartOfDay().format(STAMP)
                push(s.number, "Отложенный платеж: ${v.otlogka_planned ?: "до " + v.otlogka_end}", if (v.otlogka_planned != null) "planed_testdrive" else "add_testdrive", "android")
                msgs("Отложенный платеж", v.otlogka_planned?.let { "Отложенный платеж запланирован на $it" } ?: "Отложенный платеж подключен до ${v.otlogka_end}")
            }
            "avansActivate" -> {
                val (name, _, count) = AVANSES.firstOrNull { (_, bonus, _) -> (if (bonus == 1L) 2L else 0L) == b.long("add_avans") } ?: fail("Нет такого аванса")
                if (!canAvans(s, months(count))) fail("На счету должна быть сумма в размере ${months(count)} абонплат")
                s.balance -= months(count) * tariff(s.tariff).price; v.avans = count; v.avans_id = Random.nextLong(1000, 99999)
                push(s.number, "Активирован $name", "advance_payment_set", "android"); ok("$name активирован")
            }
            "avansDeactivate" -> {
                val count = v.avans?.takeIf { b.long("refuse_avans") == v.avans_id } ?: fail("Нет такого аванса")
                s.balance += months(count) * tariff(s.tariff).price; v.avans = null
                push(s.number, "Выгодный аванс отменен", "advance_payment_cancel", "android"); ok("Выгодный аванс отменен")
            }
            "serviseOff" -> {
                val id = b.long("service") ?: 0
                if (id / 100000 != s.account_id) fail("Услуга не найдена")
                val title = when (id % 100000) {
                    REAL_IP -> v.real_ip?.let { v.real_ip = null; "Реальный IP" }
                    DOBRIY -> "Добрый интернет".takeIf { v.dobriy }?.also { v.dobriy = false }
                    TV -> v.tv_start?.let { v.tv_start = null; v.tv_end = null; "Тест-драйв IPTV" }
                    OTLOGKA -> (v.otlogka_start ?: v.otlogka_planned)?.let { v.otlogka_start = null; v.otlogka_end = null; v.otlogka_planned = null; "Отложенный платеж" }
                    else -> null
                } ?: fail("Услуга не подключена")
                push(s.number, "Отключена услуга «$title»", mapOf(REAL_IP to "delete_real_ip", DOBRIY to "sequre_internet_off", TV to "remove_testdrive_tv")[id % 100000] ?: "remove_testdrive", "android")
                msgs("Услуга отключена", "Услуга «$title» отключена")
            }
            "ChangeRate" -> {
                checkAccount("account")
                val t = data.tariffs.firstOrNull { it.id == b.long("tarif") && it.id in s.tariffs && it.id != s.tariff } ?: fail("Этот тариф недоступен для перехода")
                s.tariff = t.id; push(s.number, "Тариф изменен на «${t.name}»", "tariff", "android")
                ok(listOf("Тариф изменен на «${t.name}»", "Абонплата ${t.price} руб. в месяц"))
            }
            "addProfile", "editProfile" -> {
                if (b.str("Last").isNullOrBlank() || b.str("First").isNullOrBlank()) fail("Укажите фамилию и имя")
                val p = if (method == "addProfile") Person((s.people.maxOf { it.ManID } + 1), "", "").also { s.people += it }
                        else s.people.firstOrNull { it.ManID == b.long("man") } ?: fail("Нет такого профиля")
                edit(p, b); push(s.number, "Профиль ${p.Last} ${p.First} сохранен", "profile", "android")
                msgs(if (method == "addProfile") "Профиль добавлен" else "Профиль изменен", "${p.Last} ${p.First} ${p.Mid}".trim())
            }
            "publicWifiCode" -> { val p = person(); p.wifi_code = "%06d".format(Random.nextInt(1_000_000)); ok(p.wifi_code) }
            "spamPhoneEdit" -> {
                val ph = person().phones.firstOrNull { it.key == b.str("phone_type") } ?: fail("Нет такого номера")
                if (b.str("spam_type") == "viber") ph.viber = b.long("status") == 1L else ph.sms = b.long("status") == 1L
                ok("Подписка номера изменена")
            }
            "spamTypePayEdit" -> { person().sms_payment = b.str("is_payment") == "1"; ok("Подписка изменена") }
            "spamTypePromoEdit" -> { person().sms_info = b.str("is_promo") == "1"; ok("Подписка изменена") }
            "spamTypeRepairEdit" -> { person().sms_repair = b.str("is_repair") == "1"; ok("Подписка изменена") }
            "getPayURL" -> {
                val sum = b.str("amount")?.replace(',', '.')?.toDoubleOrNull()?.takeIf { it > 0 } ?: fail("Неверная сумма")
                ok("${baseUrl}pay?account=${s.number}&amount=${money(sum)}")
            }
            "getFeedbackType" -> ok(data.feedback_types)
            "getFeedbackSub" -> ok(data.feedback_subjects)
            "sendClaim" -> {
                val type = b.long("type_id"); val sub = b.long("subject_id"); val text = b.str("text").orEmpty()
                if (data.feedback_types.none { it.id == type } || data.feedback_subjects.none { it.id == sub }) fail("Неверный тип или тема обращения")
                if (text.isBlank()) fail("Опишите проблему")
                val c = Claim(s.number, claims.size + 1, type!!, sub!!, text).also { claims += it }
                push(s.number, "Обращение № ${c.id} принято", "claim"); ok("Обращение № ${c.id} принято")
            }
            "startChat" -> {
                (b.str("auth_id") ?: b.str("devUid"))?.takeIf { it.isNotEmpty() }?.let { uuids[it] = s.number }
                ok(mapOf("mibew_token" to UUID.randomUUID().toString().also { chats[it] = s.number }, "data" to "Чат открыт"))
            }
            "sendMessChat" -> {
                if (chats[b.str("mibew_token")] != s.number) fail("Чат не открыт")
                val text = b.str("text")?.takeIf { it.isNotEmpty() } ?: b.str("msg") ?: b.str("image").orEmpty()
                chatMessages += s.number to text
                push(s.number, "Ваше сообщение получено, оператор скоро ответит", "mibew_message", "mibew", "Оператор"); ok("Сообщение отправлено")
            }
            "stopChat" -> { chats.remove(b.str("mibew_token")) ?: fail("Чат не открыт"); ok("Чат закрыт") }
            else -> fail("Неизвестный метод $method")
        }
    }

    private fun apk(): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry("stub.txt")); it.write("releaseVersionInMatrix ${data.version}\n".toByteArray()); it.closeEntry() }
    }.toByteArray()

    private val dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val url = request.requestUrl!!
            val path = url.encodedPath
            return when {
                path.startsWith("/api/") -> {
                    val method = path.removePrefix("/api/")
                    val body = request.body.readUtf8()
                    @Suppress("UNCHECKED_CAST")
                    val b = if (body.isBlank()) emptyMap() else moshi.adapter(Map::class.java).fromJson(body) as Map<String, Any?>
                    val reply = synchronized(this@StubServer) {
                        try { api(method, request.getHeader("Authorization"), b) } catch (e: Fail) { error(method, e.message!!) }
                    }
                    MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toJson(reply))
                }
                path == "/ws" -> {
                    val uuid = url.queryParameter("uuid").orEmpty()
                    MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                        override fun onOpen(webSocket: WebSocket, response: Response) { sockets[webSocket] = uuid }
                        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { sockets.remove(webSocket); webSocket.close(1000, null) }
                        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { sockets.remove(webSocket) }
                    })
                }
                path == "/release/version.txt" -> MockResponse().setBody("releaseVersionInMatrix ${data.version}\n")
                path == "/release/app.apk" -> MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(okio.Buffer().write(apk()))
                path == "/pay" -> synchronized(this@StubServer) {
                    val s = data.subscribers.firstOrNull { it.number == url.queryParameter("account") }
                    val sum = url.queryParameter("amount")?.toDoubleOrNull()
                    val page = if (s == null || sum == null) "<p>Неверная ссылка на оплату</p>"
                        else if (url.queryParameter("confirm") != "1") "<p>Лицевой счёт ${s.number}</p><p>Сумма ${money(sum)} руб.</p>" +
                            "<p><a href=\"pay?account=${s.number}&amp;amount=${money(sum)}&amp;confirm=1\">Оплатить</a></p>"
                        else { s.balance += sum; push(s.number, "Зачислен платеж ${money(sum)} руб.", "payment", "matrixhome")
                            "<p>Платеж ${money(sum)} руб. зачислен. Баланс ${money(s.balance)} руб.</p>" }
                    MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><body><h3>Оплата</h3>$page</body></html>")
                }
                path == "/stub/push" && request.method == "POST" -> {
                    val n = push(url.queryParameter("account").orEmpty(), url.queryParameter("text") ?: request.body.readUtf8(), url.queryParameter("type") ?: "balance")
                    MockResponse().setBody("sent to $n\n")
                }
                path == "/stub/version" && request.method == "POST" -> {
                    data.version = url.queryParameter("n")?.toIntOrNull() ?: data.version
                    MockResponse().setBody("releaseVersionInMatrix ${data.version}\n")
                }
                else -> MockResponse().setResponseCode(404).setBody(json.toJson(mapOf("status" to "error", "data" to "Not found")))
            }
        }
    }

    companion object {
        /** Starts on 127.0.0.1 (port 0: a free one) with stubs/data.json from the class path, or the given file. */
        fun start(port: Int = 0, dataFile: File? = null): StubServer {
            val text = dataFile?.readText() ?: StubServer::class.java.getResource("/stubs/data.json")!!.readText()
            val data = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(StubData::class.java).fromJson(text)!!
            return StubServer(data).apply { server.dispatcher = dispatcher; server.start(InetAddress.getByName("127.0.0.1"), port) }
        }
    }
}

/** Runs the stand-in alone: `mvn -q -pl stubs exec:java [-Dexec.args=PORT]`. */
fun main(args: Array<String>) {
    val stub = StubServer.start(args.firstOrNull()?.toInt() ?: 8080)
    println("Stub server at ${stub.baseUrl} (websocket ws://127.0.0.1:${stub.port}/ws?uuid=...)")
    Thread.currentThread().join()
}
