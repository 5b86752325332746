/*
 * Click handler that puts the given profile into shared app state, requests a public Wi-Fi detail
 * update, then opens the detail route.
 */
package com.gallarel.personal.screens

import androidx.navigation.NavController

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.ServicesMap
import com.gallarel.personal.models.CurrentProfile

@Suppress("ClassName")
internal class ProfileScreenDetailAction(
    private val people: CurrentProfile,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        AppState.vmLiveState.ePerson = people
        // The mode is "re" when wifi_code is non-empty and "take" otherwise; ePerson is already
        // set by then.
        AppState.vmLiveState.detailUpdate(ServicesMap.publicWifi,
            if (people.wifi_code != "") "re" else "take")
        navController.navigate("detail")
    }
}
