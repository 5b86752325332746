/*
 * Pins what checkLogin accepts. Blank input fails, digits only and letters with digits pass,
 * letters alone or with a dash fail, and of the two dash-and-digit strings only the longer passes.
 */
package com.gallarel.personal

import com.gallarel.personal.controls.checkLogin
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CheckLoginTest {
    @Test fun checkLoginFollowsItsBranches() {
        assertFalse(checkLogin(""))
        assertFalse(checkLogin("   "))
        assertTrue(checkLogin("0308200113"))
        assertTrue(checkLogin("user01"))
        assertFalse(checkLogin("user-name"))
        assertFalse(checkLogin("username"))
        assertTrue(checkLogin("-1-1-1-1-1"))
        assertFalse(checkLogin("-1-1-1"))
    }
}
