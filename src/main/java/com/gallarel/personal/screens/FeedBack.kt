/*
 * ChoiceScreen destination that shows FeedBackScreen and pops the back stack when onNext fires.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.gallarel.personal.ui.theme.components.FeedBackScreen

@Composable
fun ChoiceScreen(
    navController: NavController
) {

    FeedBackScreen(
    onNext = {navController.popBackStack()}
    )
}
