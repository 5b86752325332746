/*
 * Shows a modal payment dialog where the user edits a payment amount and then either confirms or
 * goes back. The amount starts from the caller's value and is kept in remembered state inside the
 * dialog. Each edit in the text field updates that state, and the confirm button passes the
 * current text to onOkClick. Going back, by the back button or by dismissing the dialog, calls
 * onBackClick and passes nothing on. The body shows a fixed heading, four payment logos from
 * drawable resources and the amount field.
 */
package com.gallarel.personal.ui.theme.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallarel.personal.R
import com.gallarel.personal.ui.theme.aliceblue

@Composable
fun PaymentDialog(
    title: String,
    amount: String,
    btnOkText: String = "",
    btnBackText: String = "НАЗАД",
    onOkClick: (String) -> Unit,
    onBackClick: () -> Unit
) {

    val bigFontSize = 20.sp
    // Holds the text typed into the amount field. remember has no key, so amount only sets the
    // starting value: if the caller later passes a different amount while the dialog stays on
    // screen, the field keeps what the user typed. Nothing here parses or checks the text, so
    // onOkClick may get an empty or non-numeric string.
    val enterPaySum = remember { mutableStateOf(amount) }

    // onDismissRequest shares onBackClick with the back button, so tapping outside the dialog or
    // pressing system back looks the same to the caller as pressing the back button.
    AlertDialog(
        onDismissRequest = onBackClick,
        buttons = {
            if (btnOkText != "")
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This button is drawn only when btnOkText is not empty, so with the default
                    // label the dialog offers only the back button. The click reads enterPaySum
                    // when it happens, so the latest typed text is sent, for example "150" after
                    // the user replaces an initial "100".
                    Button(
                        onClick = { onOkClick(enterPaySum.value) },
                        modifier = Modifier
                            .height(50.dp)
                            .fillMaxWidth()
                            .padding(start = 10.dp, top = 1.dp, end = 10.dp, bottom = 1.dp)
                    ) {
                        Text(text = btnOkText)
                    }
                }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back button is always shown. Its bottom padding is 10.dp instead of 1.dp,
                // which leaves space below the last button in the dialog.
                Button(
                    onClick = onBackClick,
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth()
                        .padding(start = 10.dp, top = 1.dp, end = 10.dp, bottom = 10.dp)
                ) {
                    Text(text = btnBackText)
                }
            }
        },
        title = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The title uses the shared 20.sp size and is centred by its Row, which fills
                    // the width.
                    Text(text = title, fontSize = bigFontSize, fontWeight = FontWeight.Bold)
                }
            } // Column
        },
        text = {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Оплата Российскими картами",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.padding(10.dp))
                // Arrangement.Absolute.SpaceAround spaces the logos evenly in the same
                // left-to-right order whatever the layout direction is.
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                    horizontalArrangement = Arrangement.Absolute.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // fillMaxWidth takes a fraction of the width that the Row offers this child,
                    // so each logo's size depends on the space left after the children before it.
                    Image(
                        bitmap = ImageBitmap.imageResource(id = R.drawable.visa),
                        contentDescription = "pay_icon",
                        modifier = Modifier
                            .fillMaxWidth(0.2f))
                    Spacer(modifier = Modifier.padding(10.dp))
                    Image(
                        bitmap = ImageBitmap.imageResource(id = R.drawable.mastercard),
                        contentDescription = "pay_icon",
                        modifier = Modifier
                            .fillMaxWidth(0.2f))
                    Spacer(modifier = Modifier.padding(10.dp))
                    Image(
                        bitmap = ImageBitmap.imageResource(id = R.drawable.mir_logo),
                        contentDescription = "pay_icon",
                        modifier = Modifier
                            .fillMaxWidth(0.3f))
                    Spacer(modifier = Modifier.padding(10.dp))
                    Image(
                        bitmap = ImageBitmap.imageResource(id = R.drawable.sbp_logo),
                        contentDescription = "pay_icon",
                        modifier = Modifier
                            .fillMaxWidth(2f))
                }
                Spacer(modifier = Modifier.padding(10.dp))
                Text(text = "Введите сумму платежа:")
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Every keystroke writes into enterPaySum and triggers recomposition. The "0"
                    // placeholder is only a hint shown while the field is empty, so confirming an
                    // empty field sends "" and not "0".
                    TextField(
                        value = enterPaySum.value,
                        onValueChange = { enterPaySum.value = it },
                        textStyle = TextStyle(fontSize = 14.sp),
                        placeholder = { Text(text = "0") },
                        singleLine = true
                    )
                }
            }
        },
        backgroundColor = aliceblue
    )
}
