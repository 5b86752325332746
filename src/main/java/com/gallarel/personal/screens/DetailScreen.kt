/*
 * Shows the confirmation dialog for the service held in AppState.vmLiveState.detail and runs its
 * action, reading all inputs from that shared state. The payment service gets an amount dialog,
 * which clears payURL, requests a new payment URL and opens Payments. Other services get a
 * date-time dialog, which stores the picked value in detail.dateBegin, calls serviceAction and
 * then navigates. Back and dismiss pop the back stack.
 */
package com.gallarel.personal.screens

import android.content.ContentValues.TAG
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.DateTimeFormatting
import com.gallarel.personal.controls.ServicesMap
import com.gallarel.personal.ui.theme.components.PaymentDialog
import com.gallarel.personal.ui.theme.components.PopUpWithDateTimeDialog

@Composable
fun DetailScreen(
    navController: NavController
) {


    // Maps the action code to the confirm button label. "no" gives an empty label, and unknown
    // codes fall back to the activate label.
    val button1 = when(AppState.vmLiveState.detail.action) {
        "on" -> "АКТИВИРОВАТЬ"
        "off" -> "ОТМЕНИТЬ УСЛУГУ"
        "re" -> "ПЕРЕПОЛУЧИТЬ"
        "no" -> ""
        "take" -> "ПОЛУЧИТЬ"
        "pay" -> "ПОПОЛНИТЬ"
        else -> "АКТИВИРОВАТЬ"
    }

    // After confirming, "take" and "re" go to Profile, and every other action, including unknown
    // ones, goes to Main.
    val nextScreen =
        if(AppState.vmLiveState.detail.action == "take") AppState.Screen.Profile.route
        else if(AppState.vmLiveState.detail.action == "re") AppState.Screen.Profile.route
        else AppState.Screen.Main.route

    // The time picker is shown only for the test-drive service, and only when isCanPlanedTestDrive
    // is set.
    val timeShow = AppState.vmLiveState.detail.service == ServicesMap.testdrv &&
            AppState.vmLiveState.state.serviseinfo.isCanPlanedTestDrive
    val init = DateTimeFormatting.maxNowDate(AppState.vmLiveState.state.balance.pickupDate)

    Log.d(TAG, "DetailScreen: route=${nextScreen}, timeShow=${timeShow}, init=${init}")

    if(AppState.vmLiveState.detail.service == ServicesMap.payment){
        val init2 = AppState.vmLiveState.state.balance.pickupSum
        Log.d(TAG, "DetailScreen: PaymentDialog  ${init2} ")
        // A stored pickup sum of "0" is replaced by a default amount of "10". Any other value is
        // passed through unchanged.
        PaymentDialog(
            title= AppState.vmLiveState.detail.title,
            amount = if(init2 == "0") "10" else init2,
            btnOkText = "ПОПОЛНИТЬ",
            btnBackText="НАЗАД",
            onOkClick = {
                Log.d(TAG, "DetailScreen: summ=${it}")
                AppState.vmLiveState.payURL = ""
                AppState.vmLiveState.getPayUrl(AppState.currentAccount, it)

                navController.navigate("Payments")
            },
            onBackClick = {navController.popBackStack()})
    }else
        PopUpWithDateTimeDialog(
            title = AppState.vmLiveState.detail.title,
            text = AppState.vmLiveState.detail.description,
            btnOkText = button1,
            btnBackText = "НАЗАД",
            isTimeShow = timeShow,
            isDateTimeUse = AppState.vmLiveState.detail.isDateUse,
            initDate=init,
            onBackClick = { navController.popBackStack() },
            onOkClick = {
                AppState.vmLiveState.detail.dateBegin = it
                AppState.vmLiveState.serviceAction(
                    AppState.currentAccount, AppState.vmLiveState.detail )
                navController.navigate(nextScreen) },
            onDismissRequest = {navController.popBackStack()}
        )
}
