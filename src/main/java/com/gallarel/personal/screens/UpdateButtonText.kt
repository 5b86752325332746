/*
 * Composable row content that shows the given button text unchanged.
 */
package com.gallarel.personal.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.UpdateButtonText(btnText: String) {
    Text(btnText)
}
