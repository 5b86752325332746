/*
 * Builds a modal dialog that shows a title, a list of text lines and, when asked, a read-only
 * start-date field whose value is chosen through the platform date and time pickers. The field
 * text lives in mInitDateTime. Each picker callback rebuilds it from the remembered date and time,
 * and the OK button hands that string to onOkClick. Picking a date closes the date picker and,
 * when isTimeShow is set, opens the time picker at once, so a full date-and-time entry always goes
 * date first and then time.
 */
package com.gallarel.personal.ui.theme.components

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ContentValues
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallarel.personal.R
import com.gallarel.personal.controls.DateTimeFormatting
import com.gallarel.personal.controls.DetailDate
import com.gallarel.personal.ui.theme.aliceblue

/**
 * Shows the dialog and keeps the picked date and time across recompositions; the caller is
 * responsible for closing it from onOkClick, onBackClick or onDismissRequest, since none of the
 * buttons removes it by itself.
 */
@Composable
fun PopUpWithDateTimeDialog(
    title: String,
    text: List<String>,
    btnOkText: String = "",
    btnBackText: String = "НАЗАД",
    isTimeShow: Boolean = false,
    isDateTimeUse: Boolean,
    initDate: String = DateTimeFormatting().now("yyyy-MM-dd"),
    initTime: String = "03:00:00",
    onDismissRequest: () -> Unit,
    onOkClick: (String)->Unit,
    onBackClick: () -> Unit
) {
    // The same patterns serve for parsing the initial values and for formatting the field text.
    val mDatePatternIn  = "yyyy-MM-dd"
    val mTimePatternIn  = "hh:mm:ss"
    val mDatePatternOut = "yyyy-MM-dd"
    val mTimePatternOut = "hh:mm:ss"
    // With isTimeShow the field shows date and time, for example "yyyy-MM-dd hh:mm:ss"; otherwise
    // it shows only the date part.
    val mFormatPattern  = if (isTimeShow) { "$mDatePatternOut $mTimePatternOut" } else { "$mDatePatternOut" }
    val mBigFontSize    = 20.sp
    val mFontSize       = 18.sp
    // A scaleX of 1f leaves the field text at its normal width.
    val mStyleText      = TextStyle(textGeometricTransform = TextGeometricTransform(scaleX = 1f))

    // remember has no keys, so initDate and initTime are read only on the first composition; later
    // changes to those arguments leave the selection unchanged.
    var mSelectedDate = remember{ mutableStateOf<DateTimeFormatting>(DateTimeFormatting().parse(initDate,mDatePatternIn)) }
    var mSelectedTime = remember{ mutableStateOf<DetailDate>(DetailDate.fromPattern(initTime,mTimePatternIn)) }
    var openDate      = remember{ mutableStateOf<Boolean>(false) }
    var openTime      = remember{ mutableStateOf<Boolean>(false) }
    // The field text starts as the parsed initial date plus the initial time, formatted with
    // mFormatPattern. OK sends this value even if no picker was ever opened.
    var mInitDateTime = remember {
        mutableStateOf<String>(
            DetailDate.formatOut(
            DetailDate.add(
                DetailDate.fromDateTime( mSelectedDate.value.value ),
                mSelectedTime.value
                ),mFormatPattern)
        )
    }
    // The date picker exists only while openDate is true; setting it to false removes it from
    // composition, and its dispose step then closes the platform dialog.
    if( openDate.value ) {
        DatePicker(
            selectedDate = mSelectedDate.value,
            onDateSelected = { mSelectedDate.value = it
                // The picked day keeps the selected time, also when the time dialog is cancelled.
                mInitDateTime.value = DetailDate.formatOut(
                        DetailDate.add(
                            DetailDate.fromDateTime( mSelectedDate.value.value ),
                            mSelectedTime.value
                        ),mFormatPattern)
                Log.d(ContentValues.TAG,"PopUpWithDateTimeDialog: DatePicker-> "+mInitDateTime.value+"="+mSelectedDate.value.toString())
                openDate.value = false
                openTime.value = isTimeShow
            },
            onDismiss = { openDate.value = false }
        )
    }
    // Opened either by a date selection when isTimeShow is set or not at all; there is no separate
    // button for it.
    if( openTime.value ) {
        TimePicker(
            selectedTime = mSelectedTime.value,
            onTimeSelected = { mSelectedTime.value = it
                mInitDateTime.value = DetailDate.formatOut(
                        DetailDate.add(
                            DetailDate.fromDateTime( mSelectedDate.value.value ),
                            mSelectedTime.value
                        ),mFormatPattern)
                Log.d(ContentValues.TAG,"PopUpWithDateTimeDialog: TimePicker-> "+mInitDateTime.value+"="+mSelectedDate.value+"+"+mSelectedTime.value)
                openTime.value = false
            },
            onDismiss = { openTime.value = false }
        )
    }
    // Dialog dismissal goes straight to the caller, so a tap outside does not reset the picked
    // values held here.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        buttons = {
            if( btnOkText != "" ) {
                // The OK row is drawn only for a non-empty btnOkText; with the default empty text
                // the dialog offers only the back button.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(all = 10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Passes the current field string, not the date and time objects, so the
                    // receiver gets text in mFormatPattern.
                    Button(
                        onClick = {
                            onOkClick(mInitDateTime.value)
                        },
                        modifier = Modifier
                            .height(50.dp)
                            .fillMaxWidth()
                            .padding(start = 10.dp, top = 1.dp, end = 10.dp, bottom = 1.dp)
                    ) {
                        AdaptiveContent(
                            modifier = Modifier
                                .fillMaxWidth().padding(start = 1.dp),
                            title = btnOkText,
                            iconDale = painterResource(id = R.drawable.oldenburg_okdalee16),
                            iconSize = AdaptIcon16(),
                            fontSize = 18.sp,
                        ) {
                        }
                    }
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Always present, whatever isDateTimeUse and btnOkText are.
                Button(
                    onClick = onBackClick,
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth()
                        .padding(start = 10.dp, top = 1.dp, end = 10.dp, bottom = 10.dp)
                ) {
                    AdaptiveContent(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 1.dp),
                        title = btnBackText,
                        iconDale = painterResource(id = R.drawable.oldenburg_cancel),
                        iconSize = AdaptIcon16(),
                        fontSize = 18.sp,
                    )
                }
            }
        },
        title = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ){
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = title,
                        fontSize = mBigFontSize,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each entry of text becomes its own line; an empty list adds no rows.
                    dateItems(
                        items = text,
                        fontSize = mFontSize
                    )
                }

                // When false, the label and field are hidden, but OK still reports the initial
                // date and time.
                if ( isDateTimeUse ) {
                    // The leading line break puts a blank line between the text list and the
                    // label, whose wording depends on whether time is shown.
                    val mTextField = if ( isTimeShow ) { "\nДата и время начала: " } else { "\nДата начала: " }
                    Text(
                        text = mTextField,
                        modifier = Modifier.padding(start = 10.dp, end = 10.dp)
                    )

                        // onValueChange ignores typed input, so the field changes only through the
                        // pickers.
                        TextField(
                            value = mInitDateTime.value,
                            onValueChange = { newValue ->
                            },
                            textStyle = mStyleText,
                            trailingIcon = {
                                Row() {
                                    // Opening always starts with the date picker; the time picker
                                    // follows from its selection.
                                    IconButton(
                                        onClick = { openDate.value = true },
                                    ) {
                                        Icon(
                                            imageVector  = Icons.Default.KeyboardArrowDown,
                                            tint = Color.Gray,
                                            contentDescription = "Open DatePicker"
                                        )
                                    }
                                }
                            },
                            singleLine = true,
                        )

                }
            }
        },
        backgroundColor = aliceblue
    )
}
@Composable
fun DatePicker(selectedDate: DateTimeFormatting, onDateSelected: (DateTimeFormatting ) -> Unit, onDismiss: () -> Unit) {
    // The stored date is split into year, month and day so the platform dialog can start on the
    // current selection.
    val detailDate: DetailDate = DetailDate.fromDateTime( selectedDate.value )
    val context = LocalContext.current
    val datePicker = DatePickerDialog(context,
        { _, year, month, dayOfMonth ->
            // DatePickerDialog months are zero-based
            val adjustedMonth = month + 1
            // For example, a March pick arrives as month 2, becomes 3 here, and is converted back
            // to the caller's date type.
            val mDate = DetailDate( year=year, month=adjustedMonth, day=dayOfMonth )
            onDateSelected(DetailDate.toDateTime(mDate))
        }, detailDate.year, detailDate.month -1, detailDate.day)

    // The dialog is shown once when this enters composition and dismissed when it leaves. Any
    // dismissal, a cancel included, reaches onDismiss, so the caller can clear its open flag.
    datePicker.setOnDismissListener { onDismiss() }
    DisposableEffect(Unit) {
        datePicker.show()
        onDispose { datePicker.dismiss() }
    }
}

/**
 * Wraps the platform time dialog in 24-hour mode and starts it at the selected hour and minute.
 */
@Composable
fun TimePicker(selectedTime: DetailDate, onTimeSelected: (DetailDate) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val timePicker = TimePickerDialog(context,
        { _, hour, minute ->
            val mDate: DetailDate = DetailDate(hour = if (hour<3) 3 else hour, minute = minute)
            onTimeSelected(mDate)
        }, selectedTime.hour, selectedTime.minute, true)
    // As with the date picker, a cancel also calls onDismiss, which clears openTime in the caller.
    timePicker.setOnDismissListener { onDismiss() }
    // Shown once when it enters composition and closed when openTime turns false and it leaves.
    DisposableEffect(Unit) {
        timePicker.show()
        onDispose { timePicker.dismiss() }
    }
}

/**
 * One line of text per item, for the dialog's list.
 */
fun LazyListScope.dateItems(items: List<String>, fontSize: TextUnit) {
    // Uses the strings themselves as the list content, so duplicate lines are shown as many times
    // as they occur.
    items(items) { line ->
        Text(text = line, fontSize = fontSize)
    }
}
