/*
 * Composable row content that shows the display value of a gender map entry, not its key.
 */
package com.gallarel.personal.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.GenderItemText(entry: Map.Entry<String, String>) {
    Text(entry.value)
}
