/*
 * Callable that does nothing, for callbacks that need no action.
 */
package com.gallarel.personal.screens

internal object SettingScreenNoOp : () -> Unit {
    override fun invoke() {}
}
