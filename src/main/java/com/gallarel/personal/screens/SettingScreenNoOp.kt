package com.gallarel.personal.screens

/**
 * Do-nothing callback for the settings screen, shared as a single object.
 */
private object SettingScreenNoOp : () -> Unit {
    override fun invoke() {}
}
