/*
 * Builds the app's snapshot of a subscriber from one API response: fromAPI reads the AData payload
 * plus the stored Account, turns nullable fields into non-null defaults through the private
 * helpers, and assembles balance, tariff, address, network and service flags into one
 * CurrentState. Most per-line values come from the first entry of info.accounts. The empty getter
 * gives both the starting result and the fallback when conversion throws, so callers get a
 * CurrentState instead of an exception.
 */
package com.gallarel.personal.models

import android.util.Log
import com.gallarel.personal.controls.DetailDate
import com.gallarel.personal.controls.countIPTVbyName
import com.gallarel.personal.source.entites.AData
import com.gallarel.personal.source.entites.Discount
import com.gallarel.personal.source.entites.LockInfo
import com.gallarel.personal.source.entites.TestDriveTv

/**
 * balance, account, serviseinfo, avanseinfo, serviseDetail and lockInfo are var and can be
 * reassigned after construction; the other fields are fixed once built.
 */
data class CurrentState(
        var balance: Balance,
        var account: Account,
        val rate: Rate,
        val rateList: RateList,
        val address: String,
        val fullName: String,
        val experience: String,
        val ipFact: String,
        val macAddr:String,
        var serviseinfo: Services,
        var avanseinfo: AvansInfo,
        var serviseDetail: ServiceDetail,
        var lockInfo: LockInfo
) {


    companion object {

        private fun checkIp(ip: String?, rialip: String?): String {
            if (!rialip.isNullOrEmpty()) {
                return rialip
            } else {
                return if (ip.isNullOrEmpty()) "Не присвоен" else ip
            }
        }

        /**
         * Falls back from the full address to the short one, then to an empty string, treating
         * empty the same as null.
         */
        private fun checkAddr(full: String?, addr: String?): String {
            if (!full.isNullOrEmpty()) {
                return full
            } else {
                if (!addr.isNullOrEmpty()) {
                    return addr
                } else {
                    return ""
                }
            }
        }

        /**
         * Only the exact string "on" maps to true; null or any other value gives false.
         */
        private fun status2bool(status: String?): Boolean {
            return status == "on"
        }

        private fun expire(value: String?): String {
            return if (value.isNullOrEmpty())
                "0 лет 0 мес."
            else {
                value
            }
        }

        /**
         * Returns the value itself when it is a LockInfo, otherwise a LockInfo of seven empty
         * strings; both paths log a warning with the value.
         */
        private fun any2lock(value: Any?): LockInfo {
            var result = LockInfo("", "", "", "", "", "", "")
            try {
                if (value is LockInfo) {
                    Log.w("CurrentState - any2lock", "any2lock: type is norm $value")
                    result = value
                } else {
                    Log.w("CurrentState - any2lock", "any2lock: type is bed $value")
                }
            } catch (e: Exception) {
                Log.w("CurrentState", "any2lock: ${e.message}")
            }

            return result
        }

        /**
         * A caption is built only when action_name is non-empty and status equals "1"; a present
         * date_stop is parsed with DetailDate and reprinted as dd.MM.yyyy inside the text,
         * otherwise the date is left out. Null, inactive or unnamed discounts give an empty
         * string.
         */
        private fun discount(value: Discount?): String {
            if (value != null) {
                if (!value.action_name.isNullOrEmpty() && value.status == "1") {

                    if (!value.date_stop.isNullOrEmpty()) {
                        val date = DetailDate.fromPattern(value.date_stop)
                        return "${value.action_name} действует до: ${DetailDate.formatOut(date, "dd.MM.yyyy")} по акции!"
                    }
                    return "${value.action_name} по акции!"

                }
            }
            return ""
        }

        /**
         * A getter, so each access constructs a new CurrentState with blank strings, zero ids, an
         * empty rate list and the empty variants of the service models.
         */
        val empty: CurrentState
            get() {
                return CurrentState(
                        Balance("", "", "", "", false, "", ""),
                        Account(0L, 0L, "", "", "", "", false),
                        Rate(0L, "", "", "", "", 0L), RateList(emptyList()),
                        "", "",
                        "0 лет 0 мес.",
                        "",
                        "",
                        Services.getEmpty(),
                        AvansInfo.getEmpty(),
                        ServiceDetail.getEmpty(),
                        LockInfo("", "", "", "", "", "", "")

                )
            }

        // A service counts as active when the API returns any value for it
        private fun any2bool(value: Any?): Boolean {
            return value != null
        }


        /**
         * Each accounts[0] access throws when the list is empty; the catch then logs, and the
         * method returns the empty state, as it does for any other exception here.
         */
        fun fromAPI(info: AData, account: Account): CurrentState {
            var result = empty
            try {
                val balance = Balance(
                        info.balance ?: "",
                        info.total_month_pay_sum.toString() ?: "",
                        info.next_pay_day ?: "",
                        discount(info.discount),
                        info.discount != null,
                        info.bonuses ?: "",
                        info.deposit_days ?: ""
                )

                // Keeps the stored account's local fields and token, but takes the id from the
                // first API account when that id is non-null.
                val account = Account(
                        account.dbId,
                        info.accounts[0].id?.toLong() ?: account.id,
                        account.username,
                        account.uuid,
                        account.token,
                        account.lastDate,
                        account.isLogOff
                )



                val tariff = info.accounts[0].tariff

                // Each tariff field defaults on its own, so a missing tariff gives id 0 and empty
                // name, price, speed and package.
                val tarriffId = tariff?.id?.toLong() ?: 0
                val tarrifName = tariff?.name ?: ""
                val tarrifRurPrice = tariff?.month_price_rur ?: ""
                val tarrifSpeedIn = tariff?.speed_in ?: ""
                val iptvPackage = tariff?.iptv_package ?: ""
                val iptvChannelCount = countIPTVbyName(iptvPackage)

                val rate = Rate(
                        name = tarrifName,
                        id = tarriffId,
                        price = tarrifRurPrice,
                        speed = tarrifSpeedIn,
                        iptvName = iptvPackage,
                        iptvCount = iptvChannelCount
                )

                val rateList = RateList.fromInfoApi(info.accounts[0].tariff_change_list)

                val fullAddr = checkAddr(info.full_address, info.address)
                val fullName = info.full_name ?: ""
                val experience = expire(info.format_experience)
                val ipFact = checkIp(info.accounts[0].ip, info.accounts[0].real_ip)
                val macAddr = info.accounts[0].mac ?: ""

                val avans = any2bool(info.avans.current)
                // Blocking counts as on whenever lock_info is non-null, whatever its type;
                // any2lock below decides separately whether its details are kept.
                val block = any2bool(info.accounts[0].lock_info)
                val secureInternet = info.accounts[0].secure_internet
                val withip = !info.accounts[0].real_ip.isNullOrEmpty()

                val autopay = status2bool(info.testdrive.status)

                val testdriveTv = info.testdrive_tv != null

                val canGetAvans = info.avans.can_add
                val canLock = info.accounts[0].is_can_lock
                val canPlannetTestDrive = info.testdrive.can_add_planed_testdrive
                val canTestDrive = info.is_can_testdrive_tv

                // Arguments are positional and mostly Booleans, so their order must match the
                // Services constructor; a swap would still compile.
                val serviseIfno = Services(
                        autopay,
                        canPlannetTestDrive,
                        testdriveTv,
                        canTestDrive,
                        secureInternet,
                        withip,
                        block,
                        canLock,
                        avans,
                        canGetAvans
                )

                val avans2 = AvansInfo.fromApi(info.avans)
                // A missing TV test drive becomes a TestDriveTv of five empty strings, so
                // ServiceDetail always receives an object.
                val testdriveTv2 = info.testdrive_tv ?: TestDriveTv("","","","","")
                val auto = info.testdrive
                val serviseDetail = ServiceDetail(auto, testdriveTv2)

                val lockInfo = any2lock(info.accounts[0].lock_info)

                result = CurrentState(
                        balance,
                        account,
                        rate,
                        rateList,
                        fullAddr,
                        fullName,
                        experience,
                        ipFact,
                        macAddr,
                        serviseIfno,
                        avans2,
                        serviseDetail,
                        lockInfo
                )
            } catch (e: Exception) {
                Log.e("CurrStateConverter", "fromAPI: ${e.message} + ${e.stackTrace}")
            }
            return result
        }
    }

}
