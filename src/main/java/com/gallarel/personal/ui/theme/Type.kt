/*
 * Typography that sets the bundled font as the default family for every text style.
 */
package com.gallarel.personal.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.gallarel.personal.R

/**
 * The default family covers styles not set here; body1 repeats that font at normal weight and
 * 16sp.
 */
val Typography = Typography(
        defaultFontFamily = FontFamily(Font(R.font.exo2_0_regular)),
        body1 = TextStyle(
                fontFamily = FontFamily(Font(R.font.exo2_0_regular)),
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp
        ),
    )
