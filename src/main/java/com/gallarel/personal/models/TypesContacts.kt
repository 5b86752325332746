/*
 * Holds a list of contact type names, defaulting to three fixed entries.
 */
package com.gallarel.personal.models

data class TypesContacts(
    val types:List<String> = listOf("telephone","office","legal")
)
