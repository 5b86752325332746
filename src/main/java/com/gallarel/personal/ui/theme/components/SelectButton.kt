/*
 * Draws one selectable rate option: a circle icon beside a column with the Rate's name, an
 * optional label, its speed, IPTV channel count and monthly price. It keeps no state of its own,
 * so how it looks depends only on select, and the caller must update select from onSelect or
 * onClick. Tapping the row calls onClick, with radio-button semantics for accessibility. Tapping
 * the icon calls onSelect with the toggled value.
 */
package com.gallarel.personal.ui.theme.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gallarel.personal.models.Rate
import com.gallarel.personal.ui.theme.greyswitch
import com.gallarel.personal.ui.theme.lightecyan

@Composable
fun SelectButton2(
    modifier: Modifier = Modifier,
    content: Rate,
    label: String = "",
    select: Boolean = false,
    selectable: Boolean = true,
    onSelect: (Boolean) -> Unit,
    onClick: () -> Unit
){
    // The title size is used for both the name and the price. The padding value is the start inset
    // of every text line and also sets the spacer's size.
    val titleSize = 20.sp
    val textSize1 = 18.sp
    val textSize2 = 14.sp
    val padding = 10.dp

    // Icon and tint both follow select alone: true gives a CheckCircle tinted lightecyan, false
    // gives an outline Circle tinted greyswitch.
    val icon = when (select) {
        true -> Icons.Outlined.CheckCircle
        else -> Icons.Outlined.Circle
    }

    val color = when (select) {
        true -> lightecyan
        else -> greyswitch
    }

    // When selectable is false, the row ignores taps and onClick is not called. The icon button
    // inside is not disabled by this.
    Row(
        modifier = modifier.selectable(
            selected = select,
            enabled = selectable,
            onClick = onClick,
            role = Role.RadioButton
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // onCheckedChange receives the opposite of select, so with select = true a tap calls
        // onSelect(false).
        IconToggleButton(
            checked = select,
            onCheckedChange = onSelect,
            modifier = modifier
        ) {
            Icon(
                imageVector = icon,
                contentDescription = "",
                tint = color
            )
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            Text(
                text = content.name,
                modifier = Modifier.padding(start = padding),
                fontSize = titleSize,
                fontWeight = FontWeight.Bold
            )
            // An empty label is skipped, so it leaves no blank line.
            if(label != "") {
                Text(
                    text = label,
                    modifier = Modifier.padding(start = padding),
                    fontSize = textSize2,
                    fontWeight = FontWeight.Bold
                )
            }
            // Padding on every side of an empty Spacer makes it 20dp tall, which separates the
            // heading lines from the figures below.
            Spacer(Modifier.padding(padding))
            // The units are appended as plain text after the value.
            Text(
                text = content.speed + " Мбит/с",
                modifier = Modifier.padding(start = padding),
                fontSize = textSize1
            )
            Text(
                text = content.iptvCount.toString() + " IPTV каналов",
                modifier = Modifier.padding(start = padding),
                fontSize = textSize1
            )
            Text(
                text = content.price + " руб./мес.",
                modifier = Modifier.padding(start = padding),
                fontSize = titleSize,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
