/*
 * Callable that shows the date picker dialog it was given each time it is invoked.
 */
package com.gallarel.personal.screens

import android.app.DatePickerDialog

private class ShowDatePickerDialog(private val datePickerDialog: DatePickerDialog) : () -> Unit {
    override fun invoke() {
        datePickerDialog.show()
    }
}
