/*
 * Shows the account's profile card and keeps it refreshed through the shared AppState. On first
 * composition, and whenever AppState.vmLiveState.profiles.mans changes, a LaunchedEffect asks the
 * view model to reload profiles for AppState.currentAccount, but only if a token exists and the
 * user is logged in. While that list is empty, a disabled placeholder form with blank values is
 * drawn. Otherwise each entry is passed to ProfileScreenItem inside a lazy list, along with the
 * NavController and the shared start indent.
 */
package com.gallarel.personal.screens

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.ui.theme.aliceblue
import com.gallarel.personal.ui.theme.greyswitch
import com.gallarel.personal.ui.theme.white

@Composable
fun ProfileScreen(navController: NavController) {
    // Start indent shared by every label and checkbox in the placeholder and passed to each
    // ProfileScreenItem, so both layouts line up at the same left edge.
    val startDP = 11.dp


    // Remembered so the same interaction source survives recomposition; it is used only to make
    // the outer column clickable without a ripple.
    val source= remember { MutableInteractionSource() }

    // Re-runs whenever the profile list changes by equality, and once on first composition. `and`
    // does not short-circuit, so isLogin is read even when the token is empty. An update is
    // requested only when there is a token and the user is logged in.
    LaunchedEffect(AppState.vmLiveState.profiles.mans){
        // Logged at error level on every run of the effect, so each reload trigger shows up in
        // logcat.
        Log.e("PROFILE", "ProfileScreen: LaunchedEffect"  )
        if(AppState.currentAccount.token.isNotEmpty() and AppState.vmLiveState.isLogin){
            AppState.vmLiveState.profileUpdate(AppState.currentAccount)
        }
    }

    // The no-op clickable with null indication turns the whole background into a tap target that
    // shows no ripple and does nothing. The two paddings add up: 10dp on each side plus 10dp more
    // on top, so content starts 20dp from the top and 10dp from the other edges.
    Column(
        modifier =
        Modifier.clickable(interactionSource = source, indication = null, onClick = {})
            .background(aliceblue)
            .fillMaxSize().padding(10.dp).padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        Box(
            modifier = Modifier
                .fillMaxWidth().padding(10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Same doubled top padding as the outer column, which gives the white card a 20dp top
            // inset and 10dp elsewhere.
            Column(
                modifier =
                Modifier.background(white)
                    .padding(10.dp).padding(top = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {


                // Empty read-only form shown while no profiles are loaded
                if (AppState.vmLiveState.profiles.mans.isEmpty()) {
                    Text(text = "ФИО:", modifier = Modifier.padding(start = startDP) )
                    Spacer(modifier = Modifier.padding(5.dp))
                    // Blank value slot under the label; the placeholder never shows real data.
                    Text("", )
                    Divider(modifier = Modifier.padding(10.dp),
                        color = greyswitch
                    )
                    Spacer(modifier = Modifier.padding(5.dp))
                    Text(
                        text = "Информировать на номер:",
                        modifier = Modifier.padding(start = startDP)
                    )

                    Row(modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {

                        // Disabled and unchecked, with a mask in place of a phone number, since
                        // there is no profile to read one from.
                        Checkbox(checked = false, onCheckedChange = {}, modifier = Modifier.padding(start = startDP), enabled = false)
                        Text(text = "_(___)___-__-__",)
                    }


                    Spacer(modifier = Modifier.padding(5.dp))
                    Divider(modifier = Modifier.padding(10.dp),
                        color = greyswitch
                    )

                    Row(modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {

                        // This and the next two notification options are drawn checked but
                        // disabled, so they cannot be toggled here and their state is fixed.
                        Checkbox(checked = true, onCheckedChange = {}, modifier = Modifier.padding(start = startDP), enabled = false)
                        Text( text = "Напоминание о необходимости оплаты услуг",)
                    }

                    Spacer(modifier = Modifier.padding(5.dp))
                    Row(modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {

                        Checkbox(checked = true, onCheckedChange = {}, modifier = Modifier.padding(start = startDP), enabled = false)
                        Text( text = "Акции, специальные предложения",)

                    }
                    Spacer(modifier = Modifier.padding(5.dp))
                    Row(modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {

                        Checkbox(checked = true, onCheckedChange = {}, modifier = Modifier.padding(start = startDP), enabled = false)
                        Text(text = "Информация о ремонтно-восстановительных",)
                    }

                    Spacer(modifier = Modifier.padding(5.dp))
                    Divider(modifier = Modifier.padding(10.dp),
                        color = greyswitch
                    )



                    Text(text = "E-mail:" , modifier = Modifier.padding(start = startDP))
                    Spacer(modifier = Modifier.padding(5.dp))
                    Text("", )
                    Text(text = "Код доступа к публичному Wi-Fi:", modifier = Modifier.padding(start = startDP))
                    Spacer(modifier = Modifier.padding(5.dp))
                    Text("", )
                    Spacer(modifier = Modifier.padding(10.dp))
                }
                // Always composed after the placeholder check. With an empty list it emits no
                // items, so only the placeholder is visible; with a non-empty list the placeholder
                // is skipped and only these rows appear. The remembered list state keeps the
                // scroll position across recompositions.
                LazyColumn(
                    state = rememberLazyListState(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // No key is given, so rows are identified by position; if the list is
                    // reordered, rows are rebound by index rather than by profile.
                    items(AppState.vmLiveState.profiles.mans) { man ->
                        ProfileScreenItem(man, navController, startDP)
                    }
                }
            }
        }
    }
}
