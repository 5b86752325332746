/*
 * Shows the rate-switch screen as a dialog that lists the account's current rate and every rate in
 * listToChange, and shows a sum text for the chosen one. Tapping an alternative stores its id and
 * price in local state, and the sum is worked out again from that price. Confirming passes the
 * selected id to changeRate and then leaves. All rate, balance and account data is read straight
 * from AppState.vmLiveState and AppState.currentAccount at each recomposition.
 */
package com.gallarel.personal.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.rateChangeSum
import com.gallarel.personal.ui.theme.aliceblue
import com.gallarel.personal.ui.theme.components.SelectButton2

@Composable
fun TarifChange(navController: NavController) {

    // The selection starts at the current rate's id, so the current rate is shown as chosen.
    // Because of remember, a later change to AppState's rate does not reset it.
    val (selectedOption, onOptionSelected) = remember { mutableStateOf(AppState.vmLiveState.state.rate.id) }
    // Stays empty until an alternative is tapped, so at first rateChangeSum gets an empty new
    // price.
    val (newPrice, onPriceChange) = remember { mutableStateOf("") }

    Box(
        Modifier
            .fillMaxSize()
            .padding(5.dp), contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier
                .background(aliceblue)
                .padding(5.dp)
                .verticalScroll(rememberScrollState())
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // Dismissing the dialog only pops the back stack, without the fallback to Main that
            // the buttons get through navBack.
            AlertDialog(
                onDismissRequest = { navController.popBackStack() },
                buttons = {
                        if (AppState.vmLiveState.state.rateList.listToChange.size > 0) {
                            Row(modifier = Modifier.padding(5.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.Top) {
                                Button(
                                    onClick = {
                                        AppState.vmLiveState.changeRate(AppState.currentAccount, selectedOption)
                                        navBack(navController)
                                    },
                                    modifier = Modifier.weight(1f) then
                                            Modifier.padding(start = 22.dp, end = 22.dp)
                                ) { Text("Переключить") }
                            }
                        }
                        Row(modifier = Modifier.padding(5.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top) {
                            Button(
                                onClick = { navBack(navController) },
                                modifier = Modifier.weight(1f) then
                                        Modifier.padding(start = 22.dp, end = 22.dp)
                            ) { Text("Позже") }
                        }
                                   },
                title = { Text("Переключить тариф?") },
                text = {
                    Column(modifier = Modifier
                        , horizontalAlignment = Alignment.Start)
                    {
                        // Both handlers here are empty, so tapping the current rate cannot change
                        // selectedOption or newPrice, and once an alternative is picked it shows
                        // as unselected.
                        SelectButton2(Modifier, AppState.vmLiveState.state.rate, "(действующий пакет услуг)", (selectedOption == AppState.vmLiveState.state.rate.id),false, { }, { })

                        AppState.vmLiveState.state.rateList.listToChange.forEach { item ->
                            Spacer(Modifier.padding(15.dp))
                            // An alternative is marked while its id matches selectedOption, so at
                            // most one is marked among rates with distinct ids.
                            SelectButton2(Modifier, item, "", (selectedOption == item.id), true,
                                {}) {
                                // Id and price are set together so the sum text matches the marked
                                // rate: tapping a rate with price "300" gives newPrice "300".
                                onOptionSelected(item.id)
                                onPriceChange(item.price)
                            }
                        }
                        Spacer(Modifier.padding(10.dp))
                        // Worked out on every recomposition from the current price, the chosen
                        // price and the balance's pickupDate.
                        Text(
                            modifier = Modifier
                                .padding(start = 10.dp, end = 10.dp)
                                .align(Alignment.CenterHorizontally),
                            text = rateChangeSum(AppState.vmLiveState.state.rate.price, newPrice, AppState.vmLiveState.state.balance.pickupDate),
                        )

                    }
                                    },
                backgroundColor = aliceblue
            )
        }
    }
}

// Goes back, or to the main screen when there is nothing to pop.
private fun navBack(controller: NavController) {
    // popBackStack returns false when nothing was popped, and only then is Main opened.
    if (!controller.popBackStack()) {
        controller.navigate(AppState.Screen.Main.route) {
            // The empty popUpTo block keeps Main itself and removes the entries above it.
            popUpTo(AppState.Screen.Main.route) { }
        }
    }
}
