/*
 * A reusable Compose menu entry: a fixed-size bordered button showing a text label, with a padding
 * spacer above and below it. Its shape follows the active flag, and a preview renders an inactive
 * and an active item on a gray column.
 */
package com.gallarel.personal.ui.theme.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.gallarel.personal.ui.theme.white

/**
 * Emits three siblings into the caller's layout: spacer, button, spacer. The caller's modifier is
 * chained onto all three.
 */
@Composable
fun MenuItem(
    modifier: Modifier = Modifier,
    semanticContentDescription: String = "",
    itemName: String = "--------------",
    OnActive: Boolean = false,
    OnClick: @Composable () -> Unit
) {
    // Active items get rounded corners, inactive ones stay rectangular
    val buttonShape = if (OnActive) RoundedCornerShape(10.dp) else RectangleShape
    val maxGap = 5.dp
    // A Spacer with no size and 5dp of padding on each side measures 10dp by 10dp. Two stacked
    // items therefore sit 20dp apart.
    Spacer(modifier = modifier.padding(maxGap))
    // The button has a fixed size of 250 by 40dp. The semantics block gives it the caller's
    // content description, which is empty by default.
    Button(
        modifier = modifier
            .size(width = 250.dp, height = 40.dp)
            .background(color = white)
            .semantics { contentDescription = semanticContentDescription },
        onClick = {
        },
        shape = buttonShape,
        border = BorderStroke(1.dp, Color.Black),
    ){
        Text(itemName)
    }
    Spacer(modifier = modifier.padding(maxGap))
}

@Preview(showBackground = true)
@Composable
fun ItemPreview(){
    // The preview stacks both states so the rectangular and rounded shapes can be compared.
    Column(
        modifier = Modifier
            .background(Color.Gray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MenuItem(itemName = "Тест неактивный", OnActive = false) {
        }
        MenuItem(itemName = "Тест активный", OnActive = true) {
        }
    }
}
