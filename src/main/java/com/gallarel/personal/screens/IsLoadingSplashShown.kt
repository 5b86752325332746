package com.gallarel.personal.screens

import androidx.compose.runtime.MutableState

/**
 * The loading splash is shown while its state holds true.
 */
internal fun isLoadingSplashShown(state: MutableState<Boolean>): Boolean = state.value
