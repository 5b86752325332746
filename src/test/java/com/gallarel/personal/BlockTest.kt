package com.gallarel.personal

import androidx.compose.ui.test.isOn
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** On a 411dp-wide screen Robolectric never settles a dialog with a date field, so this runs on a 320dp-wide one. */
@Config(qualifiers = "w320dp-h470dp")
class BlockTest : ServiceActionTest() {
    @Test fun blockStartsTodayOnTheServer() {
        signIn("0308200113", "test1234", expect = "5000.48")
        toggle("Блокировка интернета: ")
        waitFor("Максимальный срок блокировки")
        waitFor("Дата начала")
        confirm("АКТИВИРОВАТЬ")
        waitFor("Блокировка установлена с")
        assertEquals(LocalDate.now(ZoneOffset.ofHours(3)).toString(), stub.account("0308200113").svc.lock_begin)
        waitFor(switch("Блокировка интернета: ") and isOn())
        waitFor("Действует до: ")
    }
}
