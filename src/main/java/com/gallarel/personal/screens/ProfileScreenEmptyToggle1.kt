/*
 * Switch callback that ignores its Boolean argument and does nothing.
 */
package com.gallarel.personal.screens

internal object ProfileScreenEmptyToggle1 : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {}
}
