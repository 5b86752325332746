/*
 * Switch callback for the "promo" spam type: it sets actionProcess, then sends spamTypeEdit with
 * the profile's ManID, the account token and the new value.
 */
package com.gallarel.personal.screens

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.CurrentProfile
import com.gallarel.personal.models.SpamModel

@Suppress("ClassName")
internal class ProfileScreenSpamTypePromoToggle(
    private val people: CurrentProfile) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        AppState.vmLiveState.actionProcess = true
        AppState.vmLiveState.spamTypeEdit(SpamModel(
            people.ManID,
            AppState.currentAccount.token, "promo", value))
    }

}
