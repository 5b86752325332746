/*
 * Small composables hold the fixed Russian wording of buttons, dialog titles and the sign-out
 * icon, so the settings screen and the drawer's sign-out dialog show identical text. Button labels
 * are RowScope extensions, so they can be called only inside a row scope such as a Button's
 * content, while the titles and the icon are plain composables.
 */
package com.gallarel.personal.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.gallarel.personal.ui.theme.darkcyan

// Labels, titles and the delete icon of the settings screen.

@Composable
internal fun SignOutIcon() {
    // The delete icon stands for sign-out, and its content description is what accessibility
    // services announce.
    Icon(Icons.Filled.Delete, contentDescription = "Выйти из аккаунта", tint = darkcyan)
}

@Composable
internal fun RowScope.SignOutButtonText() { Text("ВЫЙТИ") }

@Composable
internal fun RowScope.CancelButtonText() { Text("ОТМЕНА") }

/**
 * Dialog titles are set in bold, to stand apart from the dialog's body text.
 */
@Composable
internal fun SignOutDialogTitle() { Text("Выход из аккаунта", fontWeight = FontWeight.Bold) }

@Composable
internal fun RowScope.AddAccountButtonText() { Text("ДОБАВИТЬ АККАУНТ") }

@Composable
internal fun RowScope.CheckUpdateButtonText() { Text("ПРОВЕРИТЬ ОБНОВЛЕНИЕ") }

@Composable
internal fun RowScope.CloseButtonText() { Text("ЗАКРЫТЬ") }

@Composable
internal fun UpdateDialogTitle() { Text("Проверка обновления", fontWeight = FontWeight.Bold) }

@Composable
internal fun RowScope.ResendNotifyButtonText() { Text("ПЕРЕОТПРАВИТЬ УВЕДОМЛЕНИЯ") }

@Composable
internal fun RowScope.RestartNotifyButtonText() { Text("ПЕРЕЗАПУСТИТЬ УВЕДОМЛЕНИЯ") }
