/*
 * Switch callback for one phone of a profile: each toggle sends a spam-phone edit carrying the
 * account token and a SpamRequest built from profile and phone.
 */
package com.gallarel.personal.screens

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.CurrentProfile
import com.gallarel.personal.source.entites.Phone
import com.gallarel.personal.source.entites.SpamRequest

@Suppress("ClassName")
internal class ProfileScreenSpamPhoneEditToggle(
    private val people: CurrentProfile,
    private val phone: Phone
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // ManID is converted to Long, and the switch state goes out as 1L for on, 0L for off.
        AppState.vmLiveState.spamPhoneEdit(
            AppState.currentAccount.token,
            SpamRequest(
                people.ManID.toLong(),
                phone.phone_item,
                if (value) 1L else 0L,
                phone.spam_type_sms
            )
        )
    }
}
