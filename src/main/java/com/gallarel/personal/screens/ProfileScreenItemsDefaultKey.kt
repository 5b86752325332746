/*
 * Key function that returns null for any item it receives.
 */
package com.gallarel.personal.screens

private object ProfileScreenItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(@Suppress("UNUSED_PARAMETER") item: Any?): Nothing? = null
}
