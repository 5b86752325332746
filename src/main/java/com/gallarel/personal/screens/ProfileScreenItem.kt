/*
 * Lays out a loaded profile. It shows the name with an edit button, a checkbox per phone for the
 * SMS preference, checkboxes for payment, promotion and repair notices, then the e-mail and the
 * Wi-Fi code with its button. Each checkbox shows the value read from man and hands clicks to a
 * toggle built from man, and from the phone where there is one. A box therefore shows whatever man
 * holds at the next composition. startDP gives every label, checkbox and button the same start
 * indent.
 */
package com.gallarel.personal.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.gallarel.personal.models.CurrentProfile
import com.gallarel.personal.ui.theme.greyswitch

/**
 * One loaded person, laid out as the empty form of ProfileScreen, with its boxes and buttons live.
 */
@Composable
internal fun ProfileScreenItem(man: CurrentProfile, navController: NavController, startDP: Dp) {
    Column {
        Text(text = "ФИО:", modifier = Modifier.padding(start = startDP))
        Spacer(modifier = Modifier.padding(5.dp))
        Text(man.full_name, modifier = Modifier.padding(start = startDP))
        // The edit action gets the profile and the controller, so it can navigate with this
        // person's data.
        Button(onClick = ProfileScreenEditProfileAction(man, navController), modifier = Modifier.padding(start = startDP)) {
            Text("РЕДАКТИРОВАТЬ")
        }
        Divider(modifier = Modifier.padding(10.dp), color = greyswitch)
        Text(text = "Информировать на номер:", modifier = Modifier.padding(start = startDP))
        // There is one row per phone; an empty phones list leaves the section with only its
        // heading.
        for (phone in man.phones) {
            ProfileScreenCheckRow(phone.number, phone.is_preference_sms, startDP,
                ProfileScreenSpamPhoneEditToggle(man, phone))
        }
        Spacer(modifier = Modifier.padding(5.dp))
        Divider(modifier = Modifier.padding(10.dp), color = greyswitch)
        ProfileScreenCheckRow("Напоминание о необходимости оплаты услуг", man.sms_payment, startDP,
            ProfileScreenSpamTypePayToggle(man))
        ProfileScreenCheckRow("Акции, специальные предложения", man.sms_info, startDP,
            ProfileScreenSpamTypePromoToggle(man))
        ProfileScreenCheckRow("Информация о ремонтно-восстановительных", man.sms_repair, startDP,
            ProfileScreenSpamTypeRepairToggle(man))
        Spacer(modifier = Modifier.padding(5.dp))
        Divider(modifier = Modifier.padding(10.dp), color = greyswitch)
        Text(text = "E-mail:", modifier = Modifier.padding(start = startDP))
        Spacer(modifier = Modifier.padding(5.dp))
        Text(man.e_mail, modifier = Modifier.padding(start = startDP))
        Text(text = "Код доступа к публичному Wi-Fi:", modifier = Modifier.padding(start = startDP))
        Spacer(modifier = Modifier.padding(5.dp))
        Text(man.wifi_code, modifier = Modifier.padding(start = startDP))
        // "re" asks for a new code where one exists, "take" gets the first one.
        Button(onClick = ProfileScreenDetailAction(man, navController), modifier = Modifier.padding(start = startDP)) {
            // An empty wifi_code shows ПОЛУЧИТЬ and any other value shows ПЕРЕПОЛУЧИТЬ; the same
            // ProfileScreenDetailAction runs in both cases.
            Text(if (man.wifi_code != "") "ПЕРЕПОЛУЧИТЬ" else "ПОЛУЧИТЬ")
        }
        Spacer(modifier = Modifier.padding(10.dp))
    }
}

@Composable
private fun ProfileScreenCheckRow(text: String, checked: Boolean, startDP: Dp, onCheckedChange: (Boolean) -> Unit) {
    // The indent is applied to the checkbox, and the label follows it directly, centered on the
    // same line.
    Row(modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onCheckedChange, modifier = Modifier.padding(start = startDP))
        Text(text = text)
    }
}
