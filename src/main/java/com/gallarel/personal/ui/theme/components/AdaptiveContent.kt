/*
 * Lays out an icon-and-title label for use inside buttons. AdaptIcon16 supplies the default icon
 * size, and callers can add more composables after the title through content.
 */
package com.gallarel.personal.ui.theme.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Size of the small 16px button icons.
 */
fun AdaptIcon16(): Dp = 16.dp

/**
 * A button label: the icon, then the title, centred in one row; content follows the title.
 */
@Composable
fun AdaptiveContent(
    modifier: Modifier = Modifier,
    title: String,
    iconDale: Painter,
    iconSize: Dp = AdaptIcon16(),
    fontSize: TextUnit = 18.sp,
    content: @Composable () -> Unit = {}
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so accessibility services skip the image and rely on the
        // title text.
        Image(painter = iconDale, contentDescription = null, modifier = Modifier.size(iconSize))
        // Start padding on an empty Spacer gives a 5 dp gap between the icon and the title.
        Spacer(modifier = Modifier.padding(start = 5.dp))
        Text(text = title, fontSize = fontSize)
        // content runs inside the same centred Row, so anything it draws is centred together with
        // the icon and title.
        content()
    }
}
