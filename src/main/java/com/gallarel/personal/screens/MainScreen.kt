/*
 * Draws the main account dashboard as one scrolling column holding two white cards: one for
 * balance and services, one for account details, both filled from vmLiveState.state. Each time the
 * screen is entered or the account changes, a LaunchedEffect scrolls to the top and calls
 * vmLiveState.stateUpdate for AppState.currentAccount. The pay button, the MAC row and each
 * service switch first call vmLiveState.detailUpdate with a ServicesMap entry and an action word,
 * then go to the "detail" route through navigateNext. The tariff button goes to "new_tarif" with
 * no detailUpdate. Two helpers run during composition and write remembered state that rows further
 * down read in the same pass: testDrvState fills dateExpd, and isPlanedBlockDate sets isStop.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.compose.currentBackStackEntryAsState

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.AppState.vmLiveState
import com.gallarel.personal.controls.DateTimeFormatting
import com.gallarel.personal.controls.isNotMaximumIPTV
import com.gallarel.personal.controls.ServicesMap
import com.gallarel.personal.models.CurrentState
import com.gallarel.personal.ui.theme.black
import com.gallarel.personal.ui.theme.darkcyan
import com.gallarel.personal.ui.theme.greyswitch
import com.gallarel.personal.ui.theme.white

/**
 * Stateless apart from the scroll position and the two remembered flags. All data comes from
 * vmLiveState and AppState, so the screen redraws whenever the state those objects expose changes.
 */
@Composable
fun MainScreen(navController: NavController) {

    // Holds the planned test-drive date that testDrvState writes on every composition. An empty
    // value hides the planned-date text and shows the active end date instead.
    val dateExpd = remember { mutableStateOf("") }

    // Only isPlanedBlockDate sets this, on while the block has begun. It gates the saved-days row.
    val isStop = remember { mutableStateOf(false) }

    // Sizes shared across the whole layout. Changing one restyles every label, padding or spacer
    // that uses it, in both cards.
    val textAdj = 20.sp
    val widthdp1 = 1.dp
    val widthdp3 = 3.dp
    val widthdp10 = 10.dp
    val widthdp5 = 5.dp
    val widthdp15 = 15.dp

    // Account data read by most rows below. Some rows read vmLiveState.state directly instead, and
    // both reads reach the same object during one composition.
    val state = vmLiveState.state

    val scrollState = rememberScrollState()
    // The entry is observed as state, so navigation back to this screen yields a new value. That
    // new value is what restarts the LaunchedEffect below.
    val backStackEntry = navController.currentBackStackEntryAsState()
    // Passed to navigateNext, where it is only written to the log. It does not steer navigation.
    val currDest = backStackEntry.value?.destination

    // Read here so that a change of this flag restarts the effect below, even when the back stack
    // entry stays the same.
    val accChng = AppState.accChange

    // Keyed on the back stack entry and the account-change flag, so it reruns on every return to
    // this screen and after an account switch. Each run scrolls back to the top. The refresh is
    // skipped while the current account's token is empty, and while an account is being added:
    // the added account's sign-in loads its state, and the old account's must not land after it.
    LaunchedEffect(backStackEntry.value, accChng) {
        scrollState.scrollTo(0)
        if (AppState.currentAccount.token.isNotEmpty() && !vmLiveState.isAccAdd) {
            vmLiveState.stateUpdate(AppState.currentAccount)
        }
    }

    // Remembered so the background clickable keeps one interaction source across recompositions,
    // instead of getting a fresh one on each pass.
    val interactionSource = remember { MutableInteractionSource() }
    // Swallows taps on the background without a ripple
    val mainmodifier = Modifier
        .clickable(
            enabled = true,
            indication = null,
            interactionSource = interactionSource
        ) {}
        .fillMaxSize()
        .verticalScroll(scrollState)
        .padding(widthdp10)
        .padding(top = widthdp10)

    // Outer column carrying the scroll. The padding is applied after verticalScroll, so it sits
    // inside the scrolled content and scrolls with it.
    Column(
        modifier = mainmodifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Balance and services card. The white column inside is centred in the box, and the box
        // spans the full width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(widthdp10)
        ) {
            // A Box stacks its children, so this spacer does not push the column down. It only
            // sets a minimum size under it.
            Spacer(modifier = Modifier.padding(widthdp10))
            Column(
                modifier = Modifier
                    .background(white)
                    .padding(widthdp10)
                    .padding(top = widthdp10)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.padding(widthdp5))

                // Balance row. sumRub is shown as it arrives, with the currency suffix appended
                // and no formatting.
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Text(
                        "БАЛАНС: ",
                        modifier = Modifier.padding(start = widthdp10),
                        fontSize = textAdj,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        modifier = Modifier,
                        text = state.balance.sumRub + " р.",
                        color = darkcyan,
                        fontSize = textAdj,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The next-charge line is hidden while the internet block is active, which
                // suggests no charge is shown while service is stopped.
                if (!vmLiveState.state.serviseinfo.isActiveBlock) {
                    Spacer(modifier = Modifier.padding(4.dp))
                    // Amount and date are joined into one string as received. An empty pickupDate
                    // leaves a trailing space after the currency mark.
                    Text(
                        text = "Следующий съем: " + state.balance.pickupSum + "р. " + state.balance.pickupDate,
                        modifier = Modifier
                            .padding(start = widthdp10)
                            .align(Alignment.Start),
                        fontSize = 14.sp
                    )
                }
                // Discount line, shown only when isStock is true. stockName is printed as given.
                if (state.balance.isStock) {
                    Spacer(modifier = Modifier.padding(4.dp))
                    Text(
                        text = "Скидка ${state.balance.stockName}",
                        modifier = Modifier.align(Alignment.Start),
                        style = TextStyle.Default
                    )
                }

                Spacer(modifier = Modifier.padding(widthdp10))
                // detailUpdate runs before the route changes, so the detail screen is opened with
                // the payment entry and the "pay" action already set.
                Button(
                    onClick = {
                        vmLiveState.detailUpdate(ServicesMap.payment, "pay")
                        navigateNext(navController, currDest, "detail")
                    },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .height(50.dp)
                        .fillMaxWidth()
                        .padding(start = widthdp15, end = widthdp15)
                )
                {
                    Text(
                        "ОПЛАТИТЬ",
                        modifier = Modifier,
                    )
                }

                Spacer(modifier = Modifier.padding(widthdp5))

                // Every section in both cards is separated by the same padded grey divider.
                Divider(
                    modifier = Modifier
                        .padding(widthdp10),
                    color = greyswitch
                )

                // Internet-block row. SpaceBetween pushes the label to the start and the switch to
                // the end.
                Row(
                    modifier = Modifier
                        .padding(widthdp1)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "Блокировка интернета: ",
                        modifier = Modifier.padding(start = widthdp10),
                        fontSize = textAdj,
                        fontWeight = FontWeight.Bold
                    )
                    // checked is bound to the state, and the handler never flips it, so tapping
                    // does not visibly toggle the switch. It moves only when isActiveBlock itself
                    // changes.
                    Switch(
                        checked = state.serviseinfo.isActiveBlock,
                        onCheckedChange = {
                            if (it) {
                                // When turning on, the action is "on" if the account may enable
                                // the block, otherwise "no". Either way the user ends on the
                                // detail screen.
                                if (vmLiveState.state.serviseinfo.isCanTurnOnBlock) {
                                    vmLiveState.detailUpdate(ServicesMap.block, "on")
                                }
                                // A second, separate check rather than an else. With an unchanged
                                // state exactly one of the two calls runs.
                                if (!vmLiveState.state.serviseinfo.isCanTurnOnBlock) {
                                    vmLiveState.detailUpdate(ServicesMap.block, "no")
                                }
                            } else {
                                // Turning off always sends "off", with no permission check.
                                vmLiveState.detailUpdate(ServicesMap.block, "off")
                            }
                            navigateNext(navController, currDest, "detail")
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = darkcyan,
                            checkedTrackColor = darkcyan,
                            uncheckedThumbColor = black,
                            uncheckedTrackColor = greyswitch
                        )
                    )

                }
                // The lock details appear only while DateEnd is non-empty. With DateEnd empty,
                // isPlanedBlockDate is not called at all, and isStop keeps whatever value it had.
                if (vmLiveState.state.lockInfo.DateEnd.isNotEmpty()) {

                    // Called during composition and before the saved-days check below, because it
                    // sets isStop, which that check reads in the same pass. A true result shows
                    // the start and end dates; false shows only the end date.
                    if (!isPlanedBlockDate(isStop)) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        )
                        {
                            // Shown when the block has begun, or when DateBegin is empty. In that
                            // case isPlanedBlockDate returns false without comparing dates.
                            Text("Действует до: ")
                            val dateEnd = vmLiveState.state.lockInfo.DateEnd
                            Text(
                                dateEnd,
                                modifier = Modifier.padding(start = widthdp10),
                                style = TextStyle.Default
                            )
                        }
                    } else {
                        // Planned case: the start date and the end date go on two separate rows.
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text("Запланирована с ")
                            val dateBegin = vmLiveState.state.lockInfo.DateBegin
                            Text(
                                dateBegin,
                                modifier = Modifier.padding(start = widthdp10),
                                style = TextStyle.Default
                            )
                        }
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text("до ")
                            val dateEnd = vmLiveState.state.lockInfo.DateEnd
                            Text(
                                dateEnd,
                                style = TextStyle.Default
                            )
                        }
                    }

                    // Needs isStop on and DaysDiff neither "0" nor empty. For example, DaysDiff
                    // "3" on a block that has begun shows the row, while "0" hides it even during
                    // the block.
                    if (isStop.value && vmLiveState.state.lockInfo.DaysDiff != "0" && vmLiveState.state.lockInfo.DaysDiff != "") {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        )
                        {
                            Text(
                                "Сохранено дней пользования: ",
                                modifier = Modifier.padding(start = widthdp10),
                                fontWeight = FontWeight.Bold
                            )
                            val daysDiff = vmLiveState.state.lockInfo.DaysDiff
                            Text(
                                daysDiff,
                                style = TextStyle.Default
                            )
                        }
                    }
                }
                // Closes the block section whether or not the lock details were shown.
                Divider(
                    modifier = Modifier
                        .padding(widthdp10),
                    color = greyswitch
                )

                // Deferred-payment row. Its switch state and the planned date below both come from
                // testDrvState.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "Отложенный платёж:",
                        modifier = Modifier.padding(start = widthdp10),
                        fontSize = textAdj,
                        fontWeight = FontWeight.Bold
                    )
                    // testDrvState is evaluated here, before the planned-date check below, so
                    // dateExpd already holds this pass's value when that check reads it.
                    Switch(
                        checked = testDrvState(state, dateExpd),
                        onCheckedChange = {
                            if (it) {
                                // Turning off sends "no" here, not "off" as the block and advance
                                // switches do.
                                vmLiveState.detailUpdate(ServicesMap.testdrv, "on")
                            } else {
                                vmLiveState.detailUpdate(ServicesMap.testdrv, "no")
                            }
                            navigateNext(navController, currDest, "detail")
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = darkcyan,
                            checkedTrackColor = darkcyan,
                            uncheckedThumbColor = black,
                            uncheckedTrackColor = greyswitch
                        )
                    )

                }

                // A planned date takes priority. In that case the active end date is not shown at
                // all, even if one exists.
                if (dateExpd.value != "") {
                    Text(
                        "Запланировано включение на: ",
                        modifier = Modifier.padding(start = widthdp10),
                        style = TextStyle.Default
                    )
                    Text(
                        dateExpd.value,
                        modifier = Modifier.padding(start = widthdp10),
                        style = TextStyle.Default
                    )
                    Spacer(
                        modifier = Modifier.padding(widthdp10)
                    )
                } else {
                    // Used only when no planned date was found. The end date is shown when it is
                    // present and the test drive status is exactly "on".
                    val dateEnd = vmLiveState.state.serviseDetail.testdrive.date_end
                    if (dateEnd.isNullOrEmpty().not() && vmLiveState.state.serviseDetail.testdrive.status == "on") {
                        Text(
                            "Дейстует до: ",
                            modifier = Modifier.padding(start = widthdp10)
                        )
                        Text(
                            vmLiveState.state.serviseDetail.testdrive.date_end!!,
                            modifier = Modifier.padding(start = widthdp10),
                            style = TextStyle.Default
                        )
                    }
                    Spacer(
                        modifier = Modifier.padding(widthdp10)
                    )
                }

                Divider(
                    modifier = Modifier
                        .padding(widthdp10),
                    color = greyswitch
                )

                // Six-plus-one advance row, with the same bound-switch behaviour as the block row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "Выгодный аванс 6+1:",
                        modifier = Modifier.padding(start = widthdp10),
                        fontSize = textAdj,
                        fontWeight = FontWeight.Bold
                    )
                    Switch(
                        checked = state.serviseinfo.isActiveAvanse,
                        onCheckedChange = {

                            if (it) {
                                // Turning on sends "on" when can_add allows it and "no" otherwise.
                                // Here this is a single if/else rather than two checks.
                                if (vmLiveState.state.avanseinfo.can_add) {
                                    vmLiveState.detailUpdate(ServicesMap.avans, "on")
                                } else {
                                    vmLiveState.detailUpdate(ServicesMap.avans, "no")
                                }
                            } else {
                                vmLiveState.detailUpdate(ServicesMap.avans, "off")
                            }
                            navigateNext(navController, currDest, "detail")
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = darkcyan,
                            checkedTrackColor = darkcyan,
                            uncheckedThumbColor = black,
                            uncheckedTrackColor = greyswitch
                        )
                    )

                }

                // The IPTV test-drive section, including its divider, appears only when
                // isNotMaximumIPTV returns true for the rate's IPTV name.
                if (isNotMaximumIPTV(state.rate.iptvName)) {
                    Divider(
                        modifier = Modifier
                            .padding(widthdp10),
                        color = greyswitch
                    )

                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "Тест драйв IPTV:",
                            modifier = Modifier.padding(start = widthdp10),
                            fontSize = textAdj,
                            fontWeight = FontWeight.Bold
                        )
                        Switch(
                            checked = state.serviseinfo.isActiveTestTV,
                            onCheckedChange = {
                                if (it) {
                                    // As with deferred payment, turning off sends "no" instead of
                                    // "off".
                                    vmLiveState.detailUpdate(ServicesMap.testtv, "on")
                                } else {
                                    vmLiveState.detailUpdate(ServicesMap.testtv, "no")
                                }
                                navigateNext(navController, currDest, "detail")
                            },
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = darkcyan,
                                checkedTrackColor = darkcyan,
                                uncheckedThumbColor = black,
                                uncheckedTrackColor = greyswitch
                            )
                        )

                    }

                }

            }
            Spacer(modifier = Modifier.padding(widthdp10))
        }

        Spacer(modifier = Modifier.padding(widthdp10))

        // Heading for the account card, centred in the outer column.
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "АККАУНТ",
                modifier = Modifier,
                color = darkcyan,
                fontSize = textAdj,
            )
        }

        Spacer(modifier = Modifier.padding(widthdp10))

        // Account card. This box has no fillMaxWidth, unlike the balance box, so its width follows
        // its content.
        Box(
            modifier = Modifier.padding(widthdp10)
        ) {
            Column(
                modifier = Modifier
                    .background(white)
                    .padding(widthdp10)
                    .padding(top = widthdp10)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.padding(widthdp3))
                Text(
                    "Адрес: ",
                    modifier = Modifier
                        .padding(start = widthdp10)
                        .align(Alignment.Start)
                )

                Spacer(modifier = Modifier.padding(widthdp3))
                // Address, seniority and full name are each printed raw, under their own labels,
                // separated by dividers.
                Text(
                    state.address,
                    modifier = Modifier
                        .padding(start = widthdp10)
                        .align(Alignment.Start),
                    fontWeight = FontWeight.Bold
                )

                Divider(
                    modifier = Modifier
                        .padding(widthdp10),
                    color = greyswitch
                )

                Spacer(modifier = Modifier.padding(widthdp3))
                Text(
                    "Абонентский стаж: ",
                    modifier = Modifier
                        .padding(start = widthdp10)
                        .align(Alignment.Start)
                )

                Spacer(modifier = Modifier.padding(widthdp3))
                Text(
                    state.experience,
                    modifier = Modifier
                        .padding(start = widthdp10)
                        .align(Alignment.Start),
                    fontWeight = FontWeight.Bold
                )

                Divider(
                    modifier = Modifier
                        .padding(widthdp10),
                    color = greyswitch
                )

                Spacer(modifier = Modifier.padding(widthdp3))
                Text(
                    "ФИО: ",
                    modifier = Modifier
                        .padding(start = widthdp10)
                        .align(Alignment.Start)
                )
                Spacer(modifier = Modifier.padding(widthdp3))
                Text(
                    state.fullName,
                    modifier = Modifier
                        .padding(start = widthdp10)
                        .align(Alignment.Start),
                    fontWeight = FontWeight.Bold
                )

                Divider(
                    modifier = Modifier
                        .padding(widthdp10),
                    color = greyswitch
                )

                Spacer(modifier = Modifier.padding(widthdp3))
                Text(
                    "Пакет услуг: ",
                    modifier = Modifier
                        .padding(start = widthdp10)
                        .align(Alignment.Start)
                )
                // Tariff name in large bold type, followed by speed, channel count and monthly
                // price.
                Text(
                    state.rate.name,
                    modifier = Modifier
                        .padding(start = widthdp10)
                        .align(Alignment.Start),
                    fontSize = textAdj,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.padding(widthdp3))
                // speed is joined to the unit as a string. An empty value shows the unit alone.
                Text(
                    state.rate.speed + " Мбит/с",
                    modifier = Modifier.padding(start = widthdp10),
                    fontSize = 18.sp
                )
                // iptvCount is converted with toString, unlike the other rate fields, which are
                // concatenated directly.
                Text(
                    state.rate.iptvCount.toString() + " IPTV каналов",
                    modifier = Modifier.padding(start = widthdp10),
                    fontSize = 18.sp
                )
                Spacer(modifier = Modifier.padding(widthdp3))
                Text(
                    state.rate.price + " руб./мес.",
                    modifier = Modifier.padding(start = widthdp10),
                    fontSize = textAdj,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.padding(widthdp10))
                // The only action here that skips detailUpdate and goes straight to the
                // tariff-change route.
                Button(
                    onClick = {
                        navigateNext(navController, currDest, "new_tarif")
                    },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .height(50.dp)
                        .fillMaxWidth()
                        .padding(start = widthdp15, end = widthdp15)
                )
                {
                    Text(
                        "СМЕНИТЬ ТАРИФ",
                        modifier = Modifier,
                    )
                }

                Spacer(modifier = Modifier.padding(widthdp10))
                Divider(
                    modifier = Modifier
                        .padding(widthdp10),
                    color = greyswitch
                )

                Spacer(modifier = Modifier.padding(widthdp10))
                Text(
                    "IP-адрес:",
                    modifier = Modifier
                        .padding(start = widthdp10)
                )

                // The address shown is ipFact as received.
                Text(
                    state.ipFact,
                    modifier = Modifier
                        .padding(start = widthdp10)
                        .align(Alignment.Start),
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.padding(widthdp10))
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "Реальный IP: ",
                        modifier = Modifier.padding(start = widthdp10),
                        fontSize = textAdj,
                        fontWeight = FontWeight.Bold
                    )
                    // Real-IP switch. On sends "on", off sends "off"; the switch stays bound to
                    // isActiveRealIp.
                    Switch(
                        checked = state.serviseinfo.isActiveRealIp,
                        onCheckedChange = {
                            if (it) {
                                vmLiveState.detailUpdate(ServicesMap.realip, "on")
                            } else {
                                vmLiveState.detailUpdate(ServicesMap.realip, "off")
                            }
                            navigateNext(navController, currDest, "detail")
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = darkcyan,
                            checkedTrackColor = darkcyan,
                            uncheckedThumbColor = black,
                            uncheckedTrackColor = greyswitch
                        )
                    )

                }


                Divider(
                    modifier = Modifier
                        .padding(widthdp10),
                    color = greyswitch
                )

                // The whole MAC row is clickable and always sends the "no" action before opening
                // the detail screen. There is no switch here.
                Row(
                    modifier = Modifier
                        .fillMaxWidth().clickable(onClick = {
                            vmLiveState.detailUpdate(ServicesMap.mac, "no")
                            navigateNext(navController, currDest, "detail")
                        }),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Column(
                        modifier = Modifier.padding(widthdp1),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            "MAC-адрес: ",
                            modifier = Modifier
                                .padding(start = widthdp10)
                                .align(Alignment.Start),
                        )

                        Text(
                            state.macAddr,
                            modifier = Modifier
                                .padding(start = widthdp10)
                                .align(Alignment.Start),
                            fontWeight = FontWeight.Bold
                        )
                    }

                    // An info icon that only hints the row can be tapped. It has no click handler
                    // of its own.
                    Icon(imageVector = Icons.Outlined.Info, contentDescription = "mac info", modifier = Modifier.padding(end = 12.dp), tint = darkcyan)

                }

                Divider(
                    modifier = Modifier
                        .padding(widthdp10),
                    color = greyswitch
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "Добрый интернет:",
                        modifier = Modifier.padding(start = widthdp10),
                        fontSize = textAdj,
                        fontWeight = FontWeight.Bold
                    )
                    // Switch for the "Добрый интернет" service. On sends "on", off sends "off".
                    Switch(
                        checked = state.serviseinfo.isActiveDobriy,
                        onCheckedChange = {
                            if (it) {
                                vmLiveState.detailUpdate(ServicesMap.dobriy, "on")
                            } else {
                                vmLiveState.detailUpdate(ServicesMap.dobriy, "off")
                            }
                            navigateNext(navController, currDest, "detail")
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = darkcyan,
                            checkedTrackColor = darkcyan,
                            uncheckedThumbColor = black,
                            uncheckedTrackColor = greyswitch
                        )
                    )

                }
            }
        }


        // Bottom spacing, so the last card does not sit flush against the end of the scroll area.
        Spacer(modifier = Modifier.padding(20.dp))

    }

}

/**
 * Opens a route from this screen. rout is compared with the main screen's route, and currDest is
 * used only for logging.
 */
private fun navigateNext(controller: NavController, currDest: NavDestination?, rout: String) {

    // For any route other than main, an existing back stack entry for rout, if there is one, has
    // the entries above it popped and their state saved. launchSingleTop then stops a second copy
    // of rout from being pushed on top. Repeated taps therefore do not stack detail screens.
    if (rout != AppState.Screen.Main.route) {
        controller.navigate(rout) {
            popUpTo(rout) {
                saveState = true
            }
            launchSingleTop = true
        }
        // Logs the route being left, which may be null if no entry was current.
        Log.i("MainScreen", "MainScreen navigateNext back: " + currDest?.route)
    } else
        controller.navigate(rout)
}


/**
 * The switch counts as on when the test drive is already active, or when any planned entry is
 * marked actual. For each actual entry it takes planned_date for dateexp, so when several are
 * actual the last one's date is kept. A null date, no actual entry or an active test drive store
 * "", which hides the planned-date text.
 */
private fun testDrvState(state: CurrentState, dateexp: MutableState<String>): Boolean {

    // Both start as off and empty, so a test drive that is not active and has no actual entries
    // returns false and clears the date.
    var testBool = false
    var planned = ""

    // The planned list is scanned only while the test drive is inactive. For an active one, any
    // planned date is ignored.
    if (!state.serviseinfo.isActiveTestdrive) {
        state.serviseDetail.testdrive.planed_testdrivs.forEach {
            if (it.is_actual) {
                testBool = true
                // A null planned_date becomes "", so an actual entry without a date still turns
                // the switch on but shows no planned text.
                planned = it.planned_date.orEmpty()
            }
        }
    } else
        testBool = true

    // Written on every call, even when nothing changed. This clears a date left from an earlier
    // pass once no entry is actual.
    dateexp.value = planned
    return testBool
}

/**
 * Returns whatever DateTimeFormatting.isAfter gives for the current time against dateBegin parsed
 * as "yyyy-MM-dd". It needs both dateEnd and dateBegin to be non-empty, and otherwise returns
 * false without touching isstop. isstop is set to the opposite of the result, so it is on only
 * while the block has begun.
 */
private fun isPlanedBlockDate(isstop: MutableState<Boolean>): Boolean {

    // Stays false when either date is missing, which makes the caller show the "valid until" form.
    var isExp = false

    // DateEnd is checked again here even though the caller already checks it, so the function does
    // not depend on being called only from that branch.
    if (vmLiveState.state.lockInfo.DateEnd.isNotEmpty() && vmLiveState.state.lockInfo.DateBegin != "") {
        // The current time is passed in whole seconds: for example, 1_700_000_000_123 ms becomes
        // 1_700_000_000. DateBegin is read with the given date pattern.
        isExp = DateTimeFormatting(System.currentTimeMillis() / 1000).isAfter(
            vmLiveState.state.lockInfo.DateBegin,
            "yyyy-MM-dd"
        )
        // Written only when both dates are present, and on every such call. The value stays in
        // step with the date comparison on each recomposition.
        isstop.value = !isExp
    }

    return isExp
}
