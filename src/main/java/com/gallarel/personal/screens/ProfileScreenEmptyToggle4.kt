/*
 * Switch callback that ignores its Boolean argument and does nothing.
 */
package com.gallarel.personal.screens

internal object ProfileScreenEmptyToggle4 : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {}
}
