/*
 * popUpTo option that also removes the target destination from the back stack.
 */
package com.gallarel.personal.screens

import androidx.navigation.PopUpToBuilder

val PopUpToInclusive: PopUpToBuilder.() -> Unit = { inclusive = true }
