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
internal fun iVdelete() {
    Icon(Icons.Filled.Delete, contentDescription = "Выйти из аккаунта", tint = darkcyan)
}

@Composable
internal fun RowScope.settingScreenLambda2() { Text("ВЫЙТИ") }

@Composable
internal fun RowScope.settingScreenLambda3() { Text("ОТМЕНА") }

@Composable
internal fun settingScreenLambda4() { Text("Выход из аккаунта", fontWeight = FontWeight.Bold) }

@Composable
internal fun RowScope.settingScreenLambda5() { Text("ДОБАВИТЬ АККАУНТ") }

@Composable
internal fun RowScope.settingScreenLambda6() { Text("ПРОВЕРИТЬ ОБНОВЛЕНИЕ") }

@Composable
internal fun RowScope.settingScreenLambda7() { Text("ЗАКРЫТЬ") }

@Composable
internal fun settingScreenLambda8() { Text("Проверка обновления", fontWeight = FontWeight.Bold) }

@Composable
internal fun RowScope.settingScreenLambda9() { Text("ПЕРЕОТПРАВИТЬ УВЕДОМЛЕНИЯ") }

@Composable
internal fun RowScope.settingScreenLambda10() { Text("ПЕРЕЗАПУСТИТЬ УВЕДОМЛЕНИЯ") }
