/*
 * Pop-up options that save the state of the destinations popped from the back stack.
 */
package com.gallarel.personal.screens

import androidx.navigation.PopUpToBuilder

internal object PopUpToSaveState : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.saveState = true
    }
}
