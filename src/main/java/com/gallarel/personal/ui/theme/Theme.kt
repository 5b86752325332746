/*
 * Builds the Material theme that wraps composable content, combining a colour palette with the
 * Typography and Shapes defined beside it.
 */
package com.gallarel.personal.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val DarkColorPalette = darkColors(
        primary = darkcyan,
        primaryVariant = lightecyan,
        secondary = blue
        )

/**
 * Text and icons on primary and secondary colours are white, while those on background and surface
 * use the near-black colour.
 */
private val LightColorPalette = lightColors(
        primary = darkcyan,
        primaryVariant = lightecyan,
        secondary = blue,
        background = aliceblue,
        surface = white,
        onPrimary = white,
        onSecondary = white,
        onBackground = black,
        onSurface = black
)

/**
 * When no value is passed, darkTheme follows the system setting at composition time.
 */
@Composable
fun Test4Theme(
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit
) {
    val colors = if(darkTheme) {
        LightColorPalette
    } else {
        LightColorPalette
    }

    // Colours, typography and shapes are provided together, so everything inside content reads
    // them from MaterialTheme.
    MaterialTheme(
            colors = colors,
            typography = Typography,
            shapes = Shapes,
            content = content
    )
}
