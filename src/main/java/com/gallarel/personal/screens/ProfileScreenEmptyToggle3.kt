/*
 * Switch callback that takes a Boolean and performs no action.
 */
package com.gallarel.personal.screens

internal object ProfileScreenEmptyToggle3 : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {}
}
