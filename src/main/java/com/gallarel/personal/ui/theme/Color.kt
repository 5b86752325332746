/*
 * Opaque ARGB colour constants (alpha FF) for the app theme; the palettes in the theme file take
 * their primary, background, surface and on-colours from these.
 */
package com.gallarel.personal.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

/**
 * These values feed the palette slots of the light and dark palettes.
 */
val aliceblue = Color(0xFFE8F2F8)
val darkcyan = Color(0xFF0162BC)
val blue = Color(0xFFEDF6FF)
val lightecyan = Color(0xFF0155A3)
val red = Color(0xFFD1171E)
val greyswitch = Color(0xFFA6A6A6)
val greytext = Color(0xFF828282)
val white = Color(0xFFFFFFFF)
val black = Color(0xFF202428)
