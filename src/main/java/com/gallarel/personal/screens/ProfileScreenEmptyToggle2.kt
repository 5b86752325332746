/*
 * Switch callback whose invoke has an empty body, ignoring the value.
 */
package com.gallarel.personal.screens

internal object ProfileScreenEmptyToggle2 : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {}
}
