/*
 * Parameterless callback whose invoke does nothing at all when called.
 */
package com.gallarel.personal.screens

internal object ProfileScreenNoOpAction : () -> Unit {
    override fun invoke() {}
}
