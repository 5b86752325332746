/*
 * Click handler that stores the given profile as ePerson in shared app state, then navigates to
 * the edit_profile route.
 */
package com.gallarel.personal.screens

import androidx.navigation.NavController

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.CurrentProfile

@Suppress("ClassName")
internal class ProfileScreenEditProfileAction(
    private val people: CurrentProfile,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        AppState.vmLiveState.ePerson = people
        navController.navigate("edit_profile")
    }
}
