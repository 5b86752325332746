/*
 * Holds a flat database-row copy of the current account state and rebuilds a CurrentState from it
 * with toState. Only the balance fields, the account id and the profile strings come from the row.
 * Rate, rate list, services, advance info, service detail and lock info are filled with empty
 * placeholders.
 */
package com.gallarel.personal.room.entities

import com.gallarel.personal.models.Account
import com.gallarel.personal.models.AvansInfo
import com.gallarel.personal.models.Balance
import com.gallarel.personal.models.CurrentState
import com.gallarel.personal.models.Rate
import com.gallarel.personal.models.RateList
import com.gallarel.personal.models.ServiceDetail
import com.gallarel.personal.models.Services
import com.gallarel.personal.source.entites.LockInfo

data class CurrentStateDBEntity(

    val accountId: Long,
    val rateId: Long,

    val address: String,
    val fullName: String,
    val balanceRub: String,
    val pickupDate: String,
    val pickupSum: String,
    val stockName: String,

    val isStock: Long,

    val bonuses: String,
    val deposits: String,

    val experience: String,
    val ipFact: String,
    val macAddr: String,

    val key: String

) {
    fun toState() : CurrentState {

        // The stock flag is stored as a Long: only 1 maps to true, and 0 or any other value reads
        // as false.
        val balance = Balance(
            balanceRub, pickupSum, pickupDate, stockName, isStock == 1L, bonuses, deposits
        )

        val rate = Rate(0, "", "", "", "", 0)
        val ratesList = RateList(listOf())

        val account = Account(0, accountId, "", "", "", "", false)
        val empty_ti = ServiceDetail.getEmpty()

        return CurrentState(
            balance, account, rate, ratesList, address, fullName, experience, ipFact, macAddr, Services.getEmpty(), AvansInfo.getEmpty(), empty_ti, LockInfo("","","","","","","")
        )
    }
}
