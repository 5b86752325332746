/*
 * Groups string constants, one per destination, in a single object so each route value is defined
 * once.
 */
package com.gallarel.personal.controls

object Destination {
    const val Home = "home"
    const val TarifChange = "new_tarif"
    const val EditProfile = "edit_profile"
    const val Payments = "Payments"
    const val Notification = "notes"
    const val DetailScreen = "detail"
    const val AddAcc = "account_add"
    const val Chat = "chat"
}
