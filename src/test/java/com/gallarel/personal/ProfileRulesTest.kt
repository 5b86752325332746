/*
 * Tests profile conversions and validation without UI. Server Man data becomes a CurrentProfile,
 * which becomes an edit body and then an exchange form again. isProfileCorrect enforces the
 * required fields and writes its errors to AppState.vmLiveState.errorList.
 */
package com.gallarel.personal

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.LiveState
import com.gallarel.personal.controls.isProfileCorrect
import com.gallarel.personal.models.CurrentProfile
import com.gallarel.personal.source.entites.Man
import com.gallarel.personal.source.entites.Phone
import com.gallarel.personal.source.entites.ProfileEditBody
import com.gallarel.personal.source.entites.Profileexchange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileRulesTest {
    private val phone = Phone("mobile", true, false, "79161234567", "", true, "mobile", "sms", "viber", true, false, false)
    private val man = Man("1", "Петров Иван Сергеевич", "Петров", "Иван", "Сергеевич", "1985-03-14", "1", "m", null, null,
        "1", "0", null, listOf(phone), "1", "0", "true")

    @Test fun serverFlagsAreTrueOnlyForOne() {
        // Only one flag reads as true even though Man also carries "true" among its flags: only
        // "1" counts, and e-mail and code come out as empty strings.
        val p = CurrentProfile.setFromAPI(man)
        assertTrue(p.sms_payment)
        assertFalse(p.sms_info)
        assertFalse(p.sms_repair)
        assertEquals("", p.e_mail)
        assertEquals("", p.wifi_code)
    }

    @Test fun editFormSplitsThePhoneAndAnUntouchedFormCountsAsUnchanged() {
        val body = ProfileEditBody.fromCurrentProfile(CurrentProfile.setFromAPI(man))
        // The 11-digit mobile splits into its first four digits and the remaining seven, and the
        // birthday month loses its leading zero.
        assertEquals("7916", body.MobilePhoneOperator)
        assertEquals("1234567", body.MobilePhoneNumber)
        assertEquals(listOf("1985", "3", "14"), listOf(body.BirthYear, body.BirthMonth, body.BirthDay))
        val form = ProfileEditBody.toExchange(body)
        // A body turned straight back into a form counts as unchanged, and one edited field makes
        // it changed.
        assertTrue(Profileexchange.isNotChanged(form, body))
        form.Mid = "Петрович"
        assertFalse(Profileexchange.isNotChanged(form, body))
    }

    @Test fun profileNeedsLastFirstGenderAndMobile() {
        AppState.vmLiveState = LiveState()
        val full = Profileexchange(Last = "Петров", First = "Иван", Gender = "m", MobilePhoneNumber = "1234567")
        assertTrue(isProfileCorrect(full))
        for ((field, blank) in listOf("Фамилия" to full.copy(Last = ""), "Имя" to full.copy(First = null),
                "Пол" to full.copy(Gender = ""), "Главный номер" to full.copy(MobilePhoneNumber = ""))) {
            // errorList is emptied each round so single() sees only the error for the one blanked
            // field; a null first name fails like an empty one.
            AppState.vmLiveState.errorList = listOf()
            assertFalse(isProfileCorrect(blank))
            assertTrue(AppState.vmLiveState.errorList.single().contains(field))
        }
    }
}
