package com.gallarel.personal

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.test.isOn
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** On a 411dp-wide screen Robolectric never settles a dialog with a date field, so this runs on a 320dp-wide one. */
@Config(qualifiers = "w320dp-h470dp")
class DeferredPaymentTest : ServiceActionTest() {
    @Test fun deferredPaymentStartsOnTheServer() {
        signIn("0308200113", "test1234", expect = "5000.48")
        toggle("Отложенный платёж:")
        waitFor("Продлить услугу доступа к сети на 7 дней")
        waitFor("Дата и время начала")
        // The date picker opens again after a cancel, and a day picked with the time dialog
        // cancelled keeps the time shown.
        clickIcon("Open DatePicker")
        waitUntil { ShadowDialog.getLatestDialog() is DatePickerDialog }
        val cancelled = ShadowDialog.getLatestDialog() as DatePickerDialog
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        clickIcon("Open DatePicker")
        waitUntil { ShadowDialog.getLatestDialog().let { it is DatePickerDialog && it !== cancelled && it.isShowing } }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        rule.waitForIdle()
        assertTrue(screenText(), "${LocalDate.now(ZoneOffset.ofHours(3))} 03:00:00" in screenText())
        confirm("АКТИВИРОВАТЬ")
        waitFor("Отложенный платеж подключен до")
        assertNotNull(stub.account("0308200113").svc.otlogka_start)
        waitFor(switch("Отложенный платёж:") and isOn())
        waitFor(stub.account("0308200113").svc.otlogka_end!!)
    }
}
