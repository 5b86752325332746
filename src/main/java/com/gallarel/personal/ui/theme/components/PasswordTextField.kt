/*
 * A single-line, masked password field for a text held by the caller. Every edit is reported
 * through onTextChanged, and the IME Done action drops focus. An 8 dp spacer is emitted after the
 * field, inside the caller's layout.
 */
package com.gallarel.personal.ui.theme.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gallarel.personal.ui.theme.greytext

/**
 * Like LoginTextField, but the typed text is masked and no stored accounts are offered.
 */
@Composable
fun PasswordTextField(text: String,
                      modifier: Modifier = Modifier,
                      semanticContentDescription : String = "",
                      labelText: String = "",
                      hasError : Boolean = false,
                      onTextChanged : (String) -> Unit) {
    // Read during composition, so the Done callback below can clear focus from the field.
    val focusManager = LocalFocusManager.current

    // The first two positional arguments are the value and onValueChange. hasError only switches
    // the field to its error colours; no error text is shown.
    TextField(
        text,
        onTextChanged,
        modifier = modifier
            .padding(start = 10.dp, end = 10.dp)
            .semantics(mergeDescendants = false) {
                // With mergeDescendants = false this node keeps its own description and is not
                // merged into its parent's. With the default empty string, the description is
                // empty.
                this.contentDescription = semanticContentDescription
            },
        textStyle = TextStyle(fontSize = 14.sp),
        placeholder = { Text(labelText, color = greytext, fontSize = 12.sp) },
        isError = hasError,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = { focusManager.clearFocus() }
        ),
        singleLine = true,
    )
    // A height-only spacer: in a Column it adds 8 dp below the field, and in a Row it adds an 8 dp
    // tall gap of zero width.
    Spacer(Modifier.height(8.dp))
}
