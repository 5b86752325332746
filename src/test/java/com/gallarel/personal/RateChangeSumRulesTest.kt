/*
 * Tests rateChangeSum's text for a tariff change. The direction depends on which price is higher,
 * and the amount is the same both ways. The amount is not negative when the next payment date has
 * already passed. A price that isn't an integer gives empty text.
 */
package com.gallarel.personal

import com.gallarel.personal.controls.rateChangeSum
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RateChangeSumRulesTest {
    private val nextPay = LocalDate.now().plusDays(20).toString()
    /**
     * Pulls the possibly signed ruble amount out of the message, throwing if the text has none.
     */
    private fun sum(text: String) = Regex("""на (-?\d+) руб\.""").find(text)!!.groupValues[1].toLong()

    @Test fun dearerTariffLowersTheBalanceCheaperRaisesIt() {
        val dearer = rateChangeSum("450", "750", nextPay)
        assertTrue(dearer, dearer.startsWith("Ваш баланс уменьшится примерно на "))
        val cheaper = rateChangeSum("750", "450", nextPay)
        assertTrue(cheaper, cheaper.startsWith("Ваш баланс увеличится примерно на "))
        assertTrue(sum(dearer) > 0)
        assertEquals(sum(dearer), sum(cheaper))
        assertTrue(sum(rateChangeSum("750", "450", "2001-01-01")) >= 0)
    }

    @Test fun aPriceThatIsNotANumberGivesNoText() {
        assertEquals("", rateChangeSum("450", "", nextPay))
        assertEquals("", rateChangeSum("450.50", "750", nextPay))
    }
}
