/*
 * Handler for picking a gender entry: stores the key in the edited profile, shows the value as the
 * selected text and collapses the list.
 */
package com.gallarel.personal.screens

import androidx.compose.runtime.MutableState
import com.gallarel.personal.source.entites.Profileexchange

private class SelectGenderAction(
    private val entry: Map.Entry<String, String>,
    private val editProfile: MutableState<Profileexchange>,
    private val selectedText: MutableState<String>,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The profile object is changed in place, so editProfile.value itself is never reassigned.
        editProfile.value.Gender = entry.key
        selectedText.value = entry.value
        expanded.value = false
    }
}
