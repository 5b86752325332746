/*
 * Builds a scrolling contacts screen from the data held in AppState.vmLiveState, listing office
 * addresses and then support phone numbers. On first composition a one-shot effect asks the view
 * model to load contacts and numbers, and the layout reads oficeList and numberList directly while
 * rendering. Tapping an office row passes its map_link to openMapLink, and tapping any shown
 * number passes that number string to callItNum.
 */
package com.gallarel.personal.screens

import android.annotation.SuppressLint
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Place
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.ui.theme.aliceblue
import com.gallarel.personal.ui.theme.darkcyan
import com.gallarel.personal.ui.theme.greyswitch
import com.gallarel.personal.ui.theme.greytext
import com.gallarel.personal.ui.theme.white

/**
 * Suppresses the lint check that flags mutable collections held in mutable state; it hides a
 * warning and does not change what the screen does at runtime.
 */
@SuppressLint("MutableCollectionMutableState")
@Composable
fun ContactsScreen() {
    // The key is a constant, so this block runs once when the screen enters composition and is not
    // restarted on recomposition. getContact runs before getNumbers within the same coroutine.
    LaunchedEffect(true) {
        AppState.vmLiveState.getContact()
        AppState.vmLiveState.getNumbers()
    }

    /*******************BackGround********************************/
    val scrollState = rememberScrollState()
    // Remembered so the same interaction source survives recomposition; the clickable below uses
    // it with no indication and an empty handler, so taps on the background are taken without a
    // ripple and do nothing.
    val interactionSource = remember { MutableInteractionSource() }
    // Padding stacks in order, so the content gets 10dp on each side plus another 10dp at the top,
    // 20dp in total above.
    Column(modifier = Modifier
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = {}
        )
        .background(aliceblue)
        .fillMaxSize()
        .verticalScroll(scrollState)
        .padding(10.dp)
        .padding(top = 10.dp)) {
        /*******************Address********************************/

        Box(modifier = Modifier.fillMaxWidth().padding(10.dp)) {
            // A white card centred inside the full-width box holds both the address section and
            // the phone section.
            Column(
                Modifier
                    .background(white)
                    .padding(10.dp)
                    .padding(top = 10.dp)
                    .align(Alignment.Center)
            ) {
            Text(text = "КОНТАКТЫ", modifier = Modifier.align(Alignment.CenterHorizontally), fontSize = 20.sp)
                // An empty Spacer padded 10dp on every side takes 20dp of height in this column,
                // which sets the gap between headings and rows.
                Spacer(modifier = Modifier.padding(10.dp))
            Text(
                text = "Адреса офиса продаж и обслуживания абонентов:",
                modifier = Modifier.padding(start = 12.dp),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
                Spacer(modifier = Modifier.padding(10.dp))
            // Offices are drawn in list order, and each office yields one tappable row followed by
            // a spacer.
            for (ofice in AppState.vmLiveState.oficeList) {
                // Offices with a null payment_place_info are skipped entirely, along with their
                // spacer. The check also lets that field be passed to Text as a non-null string.
                if(ofice.payment_place_info != null){
                // The whole row, not only the icon, responds to a tap by handing this office's
                // map_link to openMapLink.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp).clickable {AppState.vmLiveState.openMapLink(ofice.map_link)},
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With weights 3.5 and 1, the text column gets 3.5/4.5, about 78% of the row
                    // width, and the place icon gets about 22%.
                    Column(modifier = Modifier.weight(3.5f), verticalArrangement = Arrangement.Center) {
                        Text(
                            text = ofice.address,
                            modifier = Modifier.padding(start = 4.dp),
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = ofice.description,
                            modifier = Modifier.padding(start = 4.dp),
                            color = greytext
                        )
                        Text(
                            text = ofice.payment_place_info,
                            modifier = Modifier.padding(start = 4.dp),
                            color = greytext,
                            fontStyle = FontStyle.Italic
                        )
                    }

                    // The place icon is decorative inside the already clickable row and has no
                    // handler of its own.
                    Icon(
                        imageVector = Icons.Filled.Place,
                        contentDescription = "maps",
                        modifier = Modifier.weight(1f),
                        tint = darkcyan
                    )
                }
                    Spacer(modifier = Modifier.padding(10.dp))
                }
            }

                // The empty branch means the divider, the heading and every phone entry appear
                // only when numberList.short is a non-empty string.
                if(AppState.vmLiveState.numberList.short == "")
                {}else{
                Divider(modifier = Modifier.padding(10.dp), color = greyswitch)
                Text(
                    text = "Телефоны:",
                    modifier = Modifier.padding(start = 12.dp),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                    Spacer(modifier = Modifier.padding(10.dp))
                // Tapping the row sends the short number to callItNum, and only when that number
                // is non-empty.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp).clickable {if (AppState.vmLiveState.numberList.short !=""){ AppState.vmLiveState.callItNum(AppState.vmLiveState.numberList.short)}},
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(3.5f), verticalArrangement = Arrangement.Center){
                        Text(
                            modifier = Modifier.padding(start = 4.dp),
                            text = AppState.vmLiveState.numberList.short,
                            fontSize=20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            modifier = Modifier.padding(start = 4.dp),
                            text = "Для абонентов Пример-Телеком",
                            color = greytext
                        )
                    }


                    Icon(
                        imageVector = Icons.Filled.Call,
                        contentDescription = "call",
                        modifier = Modifier.weight(1f),
                        tint = darkcyan
                    )
                }
                    Spacer(modifier = Modifier.padding(10.dp))

                // Reads the first entry of info_mobile, so this part needs that list to hold at
                // least one item; first() throws on an empty list. A tap dials the number unless
                // it is an empty string.
                Text(
                    text = AppState.vmLiveState.numberList.info_mobile.first().num,
                    modifier = Modifier.padding(start = 12.dp).clickable {if (AppState.vmLiveState.numberList.info_mobile.first().num !=""){ AppState.vmLiveState.callItNum(AppState.vmLiveState.numberList.info_mobile.first().num)}},
                    textDecoration = TextDecoration.Underline,
                    fontSize=18.sp
                )
                Text(text = "Подключение", modifier = Modifier.padding(start = 12.dp), color = greytext)
                Spacer(modifier = Modifier.padding(10.dp))

                // Same pattern as above, using the first entry of the main list; the caption below
                // labels it as the support number.
                Text(
                    text = AppState.vmLiveState.numberList.main.first().num,
                    modifier = Modifier.padding(start = 12.dp).clickable {if (AppState.vmLiveState.numberList.main.first().num !=""){ AppState.vmLiveState.callItNum(AppState.vmLiveState.numberList.main.first().num)}},
                    textDecoration = TextDecoration.Underline,
                    fontSize=18.sp
                )

                Text(text = "Поддержка", modifier = Modifier.padding(start = 12.dp), color = greytext)
                // This 20dp-padded spacer gives 40dp of space after the last number, closing the
                // card.
                Spacer(modifier = Modifier.padding(20.dp))
                }
            }
            }
        }
    }
