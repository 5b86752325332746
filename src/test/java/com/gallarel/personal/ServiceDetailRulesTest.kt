/*
 * Checks, with no server involved, the ServiceConfirmAction that LiveState.detailUpdate leaves in
 * vm.detail for pairs of service id and action. It checks the title, the description lines and
 * isDateUse, which marks a dialog that asks for a start date. detail runs detailUpdate and then
 * reads vm.detail, so each check sees only the latest call.
 */
package com.gallarel.personal

import com.gallarel.personal.controls.LiveState
import com.gallarel.personal.models.ServiceConfirmAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The confirmation texts LiveState.detailUpdate sets for each service and action. */
@RunWith(RobolectricTestRunner::class)
class ServiceDetailRulesTest {
    private val vm = LiveState()
    private fun detail(service: Long, action: String): ServiceConfirmAction = vm.detailUpdate(service, action).let { vm.detail }

    @Test fun dobriyAndRealIpAskToConfirmOnAndOff() {
        with(detail(72, "on")) {
            assertEquals("Добрый интернет", title); assertEquals(4, description.size); assertEquals(false, isDateUse)
            // The question ends in a space, and assertEquals compares it exactly, here and for the
            // other confirm questions.
            assertEquals("Вы действительно хотите активировать услугу «Добрый интернет»? ", description.last())
        }
        assertEquals("Вы действительно хотите отменить услугу «Добрый интернет»? ", detail(72, "off").description.last())
        assertEquals("Реальный IP-адрес", detail(4, "on").title)
        assertEquals(3, detail(4, "on").description.size)
        assertEquals(listOf("Вы действительно хотите отменить услугу «Реальный IP-адрес»? "), detail(4, "off").description)
        // An action without texts of its own keeps the service's title but gets no description
        // lines.
        assertEquals(ServiceConfirmAction(72, "Добрый интернет", emptyList(), "take", "", false), detail(72, "take"))
    }

    @Test fun blockAndDeferredPaymentAskForAStartDateOnlyWhenSwitchedOn() {
        // Of the block's actions, only on asks for a date; off and no do not.
        with(detail(1000, "on")) { assertEquals("Блокировка Интренета", title); assertEquals(true, isDateUse); assertEquals("Максимальный срок блокировки – полгода.", description[1]) }
        with(detail(1000, "off")) { assertEquals(false, isDateUse); assertEquals(listOf("Вы действительно хотите разблокировать доступ к сети интернет?"), description) }
        assertEquals(false, detail(1000, "no").isDateUse)
        with(detail(17000, "on")) { assertEquals("Отложенный платеж", title); assertEquals(true, isDateUse); assertEquals(2, description.size) }
        assertEquals(emptyList<String>(), detail(17000, "no").description)
    }

    @Test fun advanceTvTestDriveAndPayTexts() {
        assertEquals("Выгодный аванс", detail(1400, "on").title)
        // Long texts are checked by their start or by one phrase, not in full.
        assertEquals(true, detail(1400, "on").description[0].startsWith("При оплате за 6 месяцев"))
        assertEquals(true, detail(1400, "off").description[0].startsWith("Вы действительно хотите отказаться от услуги Выгодный аванс?"))
        assertEquals(true, detail(1400, "no").description[0].startsWith("В настоящий момент Вы не можете воспользоваться данной услугой."))
        assertEquals("Тест Драйв TV", detail(1200, "on").title)
        assertEquals(true, detail(1200, "no").description[0].contains("активна до двух суток с момента активациии"))
        assertEquals(ServiceConfirmAction(300500, "ПОПОЛНИТЬ СЧЕТ", emptyList(), "pay", "", false), detail(300500, "pay"))
        // An id with no texts still keeps its id and action, with an empty title and description.
        assertEquals(ServiceConfirmAction(5, "", emptyList(), "on", "", false), detail(5, "on"))
    }
}
