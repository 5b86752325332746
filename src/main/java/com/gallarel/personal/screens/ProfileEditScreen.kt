/*
 * Renders a form for editing the current user's profile and sends the edited profile on save.
 * ProfileEditScreen takes the profile from AppState.vmLiveState.ePerson and turns it into an
 * editable object through ProfileEditBody.fromCurrentProfile and toExchange, then keeps that
 * object in remembered state. Each field's callback writes straight into a property of that
 * object. On save, the birth-date text is parsed back into the object and the object is checked
 * with isProfileCorrect. It is then compared with a fresh copy of the current profile and passed
 * to profileEdit only when something differs. EditField is the shared text input that draws the
 * required-field marker and the blank-field error.
 */
package com.gallarel.personal.screens

import android.app.DatePickerDialog
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.DetailDate
import com.gallarel.personal.controls.FormatNumber
import com.gallarel.personal.controls.isProfileCorrect
import com.gallarel.personal.controls.saveToInt
import com.gallarel.personal.source.entites.ProfileEditBody
import com.gallarel.personal.source.entites.Profileexchange
import com.gallarel.personal.ui.theme.aliceblue
import com.gallarel.personal.ui.theme.white

/**
 * Wraps OutlinedTextField with its own text state and a required-field check, passing most
 * parameters straight through. Label and trailingIcon are plain strings shown as Text, and a
 * required blank field shows a red message under the box.
 */
@Composable
fun EditField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier =  Modifier,
    enabled:Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: String = "",
    placeholder: String = "",
    isRequired: Boolean = false,
    trailingIcon: String = "",
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = MaterialTheme.shapes.small,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
) {
    // The remember has no key, so `value` is read only on the first composition, and later changes
    // to `value` from the caller are not shown. After that the field owns its text, so callers may
    // pass a value computed from an object they mutate without the text being reset.
    var input by remember { mutableStateOf(value) }
    // isBlank counts whitespace-only text as empty, so "   " in a required field still shows the
    // error, while an optional field never does.
    val showError = input.isBlank() && isRequired
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each edit first updates the local text and then forwards that same text to the caller,
        // so the display and the caller's model stay in step.
        OutlinedTextField(
            value = input,
            onValueChange = {
                input = it
                onValueChange(input) },
            modifier = modifier,
            enabled = enabled,
            readOnly = readOnly,
            textStyle = textStyle,
            label = { Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                // Required fields get a superscript asterisk in front of the label text.
                if (isRequired) {
                    Text("* ", style = TextStyle(baselineShift = BaselineShift.Superscript))
                }
                        // The label is always drawn, even when empty, in which case the label slot
                        // holds only the asterisk or nothing.
                        Text(label, style = TextStyle.Default)
                }
            },
            placeholder = { Text(text = placeholder) },
            trailingIcon = { Text(trailingIcon) },
            isError = isError || showError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            interactionSource = interactionSource,
            shape = shape,
            colors = colors
        )
        // Driven only by the local showError, not by the caller's isError, so an isError from the
        // caller colours the box without adding the message.
        if(showError) {
            Text(text = "Не заполнено обязательное поле",
                style = TextStyle(
                    color = Color.Red,
                    fontSize = 12.sp,
                ))
        }
    }
}

/**
 * Holds the whole edit session in remembered local state, and leaves the screen through
 * navController.popBackStack on a successful save or on cancel.
 */
@Composable
fun ProfileEditScreen(navController: NavController) {

    // Field callbacks assign properties of the held object and never replace editProfile.value, so
    // the state's value stays the same object for the life of the screen. Cancel throws it away
    // without touching ePerson.
    val editProfile =
        remember {mutableStateOf(ProfileEditBody.toExchange(ProfileEditBody.fromCurrentProfile(AppState.vmLiveState.ePerson)))}

    // Used by the Next actions to move to the field below and by the e-mail Done action to drop
    // focus.
    val focusManager = LocalFocusManager.current

    // Last parsed phone number, shared by the phone fields
    var formatNumber: FormatNumber

    // Whether the gender dropdown is open. It is also read to pick the up or down arrow icon.
    val expanded =  remember {  mutableStateOf(false)  }
    // Maps stored gender codes to display labels. mapOf keeps insertion order, so the dropdown
    // lists the "m" label before the "f" label.
    val map = mapOf("m" to "Мужской", "f" to "Женский")
    // A null or unknown gender code leaves the gender field empty instead of failing.
    val selectedText = remember { mutableStateOf( map.get(editProfile.value.Gender)?:"") }

    val icon = if (expanded.value ) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown

    // Context needed to build the platform DatePickerDialog.
    val context = LocalContext.current
    // The birth date is shown as text in "yyyy-MM-dd" form, built from the stored year, month and
    // day strings through saveToInt, with the time parts set to zero. It is remembered, so only
    // the first composition reads the stored parts.
    val mDate = remember {  mutableStateOf(
        DetailDate.formatOut(DetailDate(saveToInt(editProfile.value.BirthYear), saveToInt(editProfile.value.BirthMonth), saveToInt(editProfile.value.BirthDay), 0, 0, 0), "yyyy-MM-dd")
    )}

    // DatePickerDialog months are zero-based
    val mDatePickerDialog = DatePickerDialog(
        context,
        { _, y: Int, m: Int, d: Int ->
            mDate.value = DetailDate.formatOut(DetailDate(y, m+1, d, 0, 0, 0), "yyyy-MM-dd")
        }, saveToInt(editProfile.value.BirthYear), saveToInt(editProfile.value.BirthMonth) - 1, saveToInt(editProfile.value.BirthDay)
    )

    var textFieldSize by remember { mutableStateOf(Size.Zero)}

    // Together with indication = null and an empty onClick, this makes the outer column accept
    // taps with no ripple and no action.
    val interactionSource = remember { MutableInteractionSource() }

    // The outer column fills the screen, scrolls vertically and pads its content, so the long form
    // stays reachable on small screens.
    Column(Modifier
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = {},
        )
        .background(aliceblue)
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .padding(10.dp)
        .padding(top = 10.dp),) {

        Box(
            Modifier
                .fillMaxWidth()
                .padding(10.dp),
            contentAlignment = Alignment.Center) {


            // A white card holding every field and the buttons, centred horizontally.
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(white)
                    .padding(5.dp)
                    .padding(top = 10.dp),
                Arrangement.Top,
                Alignment.CenterHorizontally,
            ) {
                // Tapping the row opens the gender menu. The arrow icon inside the field toggles
                // it instead.
                Row(Modifier
                    .clickable {
                        expanded.value = true
                    },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,) {
                    // Typed text is checked only against the exact female label, and any other
                    // text sets the code to "m". For example, typing "Ж" stores "m" until the
                    // label is typed in full or picked from the menu.
                    OutlinedTextField(
                        value = selectedText.value,
                        onValueChange = {
                            selectedText.value = it
                            if(it == "Женский") { editProfile.value.Gender = "f" }
                            else { editProfile.value.Gender = "m" }
                        },
                        modifier = Modifier
                            .onGloballyPositioned {coordinates->
                                textFieldSize = coordinates.size.toSize()
                            },
                        textStyle = TextStyle(fontSize = 14.sp),
                        label = {},
                        trailingIcon = {
                            Icon(icon,"contentDescription",
                                Modifier.clickable { expanded.value = !expanded.value })
                        },
                        keyboardOptions = KeyboardOptions.Default.copy(
                            autoCorrectEnabled = true,
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next
                        ),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        singleLine = true
                    )
                    // Tapping outside the menu closes it without changing the selection.
                    DropdownMenu(
                        expanded = expanded.value ,
                        onDismissRequest = { expanded.value = false },
                        modifier = Modifier.background(white)
                    ) {
                        // Each menu item shows a label from the map and sets the display text and
                        // the gender code together, so both stay consistent, and then closes the
                        // menu.
                        map.forEach { (_, value) ->
                            DropdownMenuItem(
                                onClick = {
                                    selectedText.value = value
                                    if(value == "Женский") { editProfile.value.Gender = "f" }
                                    else { editProfile.value.Gender = "m" }
                                    expanded.value = false
                                })
                            { Text(value)   }
                        }
                    }
                }

                Spacer(modifier = Modifier.padding(5.dp))
                // Surname is required. isError reads the model, which is null or blank until
                // typed, and EditField adds its own blank check on the local text.
                EditField(
                    value = editProfile.value.Last ?: "",
                    onValueChange = { editProfile.value.Last = it },
                    textStyle = TextStyle(fontSize = 14.sp),
                    label = "Фамилия:",
                    isRequired = true,
                    isError = editProfile.value.Last.isNullOrBlank(),
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = true,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
                )

                Spacer(modifier = Modifier.padding(5.dp))
                // Here isError fires only for an exactly empty string. Whitespace-only input is
                // flagged through EditField's own required check instead.
                EditField(
                    value = editProfile.value.First ?: "",
                    onValueChange = { editProfile.value.First = it },
                    textStyle = TextStyle(fontSize = 14.sp),
                    label = "Имя:",
                    isRequired = true,
                    isError = editProfile.value.First == "",
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = true,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
                )

                Spacer(modifier = Modifier.padding(5.dp))
                // The middle name is optional, so no error is shown when it is empty.
                EditField(
                    value = editProfile.value.Mid ?: "",
                    onValueChange = { editProfile.value.Mid = it },
                    textStyle = TextStyle(fontSize = 14.sp),
                    label = "Отчество:",
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = true,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
                )

                Spacer(modifier = Modifier.padding(5.dp))
                // Each keystroke is parsed with DetailDate.fromPattern and written back through
                // DetailDate.formatOut with no pattern given. The typed text is therefore
                // reformatted as it is entered, and it is only copied into the profile when Save
                // is pressed.
                OutlinedTextField(
                    value = mDate.value,
                    onValueChange = { mDate.value = DetailDate.formatOut(DetailDate.fromPattern(it)) },
                    textStyle = TextStyle(fontSize = 14.sp),
                    label = {},
                    trailingIcon = {
                        IconButton(onClick = { mDatePickerDialog.show() }) {
                            // The calendar icon opens the date picker, whose callback adds one to
                            // the zero-based month before formatting into mDate.
                            Icon(Icons.Filled.DateRange, contentDescription = null)
                        }
                    },
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = true,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
                )

                Spacer(modifier = Modifier.padding(5.dp))
                // Five phone fields follow: one mobile number, which is required, and four
                // optional alternatives.
                Text("Телефоны:")
                Spacer(modifier = Modifier.padding(5.dp))
                // The shown text is built from the stored operator and number by
                // FormatNumber.toFrmString. Every edit is parsed with FormatNumber.fromString and
                // split back into its number and operator parts. Since EditField reads value only
                // once, the box keeps showing what the user typed.
                EditField(
                    value = FormatNumber.toFrmString(editProfile.value.MobilePhoneOperator, editProfile.value.MobilePhoneNumber),
                    onValueChange = {
                        formatNumber = FormatNumber.fromString(it)
                        editProfile.value.MobilePhoneNumber = formatNumber.number
                        editProfile.value.MobilePhoneOperator = formatNumber.operator
                    },
                    textStyle = TextStyle(fontSize = 14.sp),
                    label = "",
                    placeholder = "+_(___)___-__-__",
                    isRequired = true,
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = true,
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
                )

                Spacer(modifier = Modifier.padding(5.dp))
                // The first alternative phone is optional, with the same parsing as the mobile
                // field, written into the Alternative fields.
                EditField(
                    value = FormatNumber.toFrmString(editProfile.value.AlternativePhoneOperator, editProfile.value.AlternativePhoneNumber),
                    onValueChange = {
                        formatNumber = FormatNumber.fromString(it)
                        editProfile.value.AlternativePhoneNumber = formatNumber.number
                        editProfile.value.AlternativePhoneOperator = formatNumber.operator
                    },
                    textStyle = TextStyle(fontSize = 14.sp),
                    placeholder = "+_(___)___-__-__",
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = true,
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
                )

                Spacer(modifier = Modifier.padding(5.dp))
                // The second alternative phone uses the same parse into the number and operator
                // pair, with the "2" suffix.
                EditField(
                    value = FormatNumber.toFrmString(editProfile.value.AlternativePhoneOperator2, editProfile.value.AlternativePhoneNumber2),
                    onValueChange = {
                        formatNumber = FormatNumber.fromString(it)
                        editProfile.value.AlternativePhoneNumber2 = formatNumber.number
                        editProfile.value.AlternativePhoneOperator2 = formatNumber.operator
                    },
                    textStyle = TextStyle(fontSize = 14.sp),
                    placeholder = "+_(___)___-__-__",
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = true,
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
                )

                Spacer(modifier = Modifier.padding(5.dp))
                // The third alternative phone writes the number and operator ending in "3".
                EditField(
                    value = FormatNumber.toFrmString(editProfile.value.AlternativePhoneOperator3, editProfile.value.AlternativePhoneNumber3),
                    onValueChange = {
                        formatNumber = FormatNumber.fromString(it)
                        editProfile.value.AlternativePhoneNumber3 = formatNumber.number
                        editProfile.value.AlternativePhoneOperator3 = formatNumber.operator
                    },
                    textStyle = TextStyle(fontSize = 14.sp),
                    placeholder = "+_(___)___-__-__",
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = true,
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
                )

                Spacer(modifier = Modifier.padding(5.dp))
                // The fourth alternative phone writes the number and operator ending in "4".
                EditField(
                    value = FormatNumber.toFrmString(editProfile.value.AlternativePhoneOperator4, editProfile.value.AlternativePhoneNumber4),
                    onValueChange = {
                        formatNumber = FormatNumber.fromString(it)
                        editProfile.value.AlternativePhoneNumber4 = formatNumber.number
                        editProfile.value.AlternativePhoneOperator4 = formatNumber.operator
                    },
                    textStyle = TextStyle(fontSize = 14.sp),
                    placeholder = "+_(___)___-__-__",
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = true,
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
                )

                Spacer(modifier = Modifier.padding(5.dp))
                // E-mail is the last field, so Done clears focus instead of moving down, which
                // hides the keyboard.
                EditField(
                    value = editProfile.value.Email ?: "",
                    onValueChange = { editProfile.value.Email = it },
                    textStyle = TextStyle(fontSize = 14.sp),
                    label = "E-mail:",
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = true,
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() })
                )

                // The two buttons get equal weight, so each takes half the row.
                Row(
                    Modifier.padding(10.dp),
                    horizontalArrangement = Arrangement.SpaceAround,
                ) {
                    // Nothing here checks the parsed date before it is stored as strings.
                    // isProfileCorrect then decides whether the profile may be sent.
                    Button(
                        onClick = {
                            // The birth date field's text goes into the edited profile first.
                            val birthDate = DetailDate.fromPattern(mDate.value)
                            editProfile.value.BirthYear = birthDate.year.toString()
                            editProfile.value.BirthMonth = birthDate.month.toString()
                            editProfile.value.BirthDay = birthDate.day.toString()
                            if (isProfileCorrect(editProfile.value)) {
                                // The comparison is against a copy freshly built from the current
                                // ePerson, not the one taken when the screen opened, so edits are
                                // measured against the latest loaded profile.
                                if (!Profileexchange.isNotChanged(editProfile.value, ProfileEditBody.fromCurrentProfile(AppState.vmLiveState.ePerson))) {
                                    Log.e("Damp", "ProfileEditScreen: is changed ${Profileexchange.toBody(editProfile.value)}")
                                    // The account comes from AppState.currentAccount, and the body
                                    // is made with Profileexchange.toBody. The screen closes right
                                    // after the call returns.
                                    AppState.vmLiveState.profileEdit(AppState.currentAccount, Profileexchange.toBody(editProfile.value))
                                    navController.popBackStack()
                                } else {
                                    // When nothing differs, the press only logs the body, and the
                                    // user stays on the form.
                                    Log.e("Damp", "ProfileEditScreen: is not change ${Profileexchange.toBody(editProfile.value)}")
                                }
                            } else {
                                // When the profile fails isProfileCorrect, the press only logs the
                                // object. No message is shown beyond the per-field error styling.
                                Log.e("Damp", "ProfileEditScreen: error ${editProfile.value}")
                            }
                        },
                        modifier = Modifier
                            .weight(0.5f)
                            .padding(start = 5.dp, end = 5.dp)
                    ) {
                        Text("Сохранить")
                    }
                    // Cancel only pops the back stack. Edits lived only in the remembered object,
                    // so they are lost and ePerson is left as it was.
                    Button(
                        onClick = { navController.popBackStack() },
                        modifier = Modifier
                            .weight(0.5f)
                            .padding(start = 5.dp, end = 5.dp)
                    ) {
                        Text("Отмена")
                    }
                }

            }


        }
    }

}
