/*
 * Callable that flips the shared expanded Boolean each time it is invoked.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.MutableState

private class ToggleExpandedAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = expanded.value.not()
    }
}
