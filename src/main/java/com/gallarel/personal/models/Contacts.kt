/*
 * Holds one contact entry as three strings: its type, its name and its description.
 */
package com.gallarel.personal.models

data class Contacts(
    val type: String,
    val name: String,
    val description: String
)
