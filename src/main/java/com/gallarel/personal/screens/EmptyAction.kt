/*
 * A shared callback that does nothing when invoked.
 */
package com.gallarel.personal.screens

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
