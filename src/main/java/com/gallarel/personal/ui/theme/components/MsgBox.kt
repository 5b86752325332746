/*
 * Wraps OutlinedTextField as a controlled field. The caller owns text and must pass edits from
 * getInput back in as the new text, or typing has no effect. Focus changes are reported to
 * getFocus.
 */
package com.gallarel.personal.ui.theme.components

import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.gallarel.personal.ui.theme.greytext

/**
 * Multi-line message field. Every edit goes to getInput, which decides whether to keep it; the
 * label counts the characters against limit.
 */
@Composable
fun MsgBox(
    modifier: Modifier = Modifier,
    text: String,
    getInput: (String) -> Unit,
    getFocus: (FocusState) -> Unit,
    maxLines: Int = 6,
    limit: Int = 512
) {
    // The field shows at least 4 lines and grows to maxLines before scrolling, so maxLines must
    // stay at least 4. The counter only shows length against limit; for example, 513 characters
    // show as 513/512.
    OutlinedTextField(
        modifier = modifier
            .onFocusChanged(getFocus)
            .semantics { contentDescription = "MsgBox" },
        value = text,
        textStyle = TextStyle(fontSize = 14.sp),
        onValueChange = getInput,
        label = { Text("Сообщение ${text.length}/$limit", color = greytext) },
        singleLine = false,
        maxLines = maxLines,
        minLines = 4,
    )
}
