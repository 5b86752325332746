/*
 * Callable that does nothing, for callbacks that need no action.
 */
package com.gallarel.personal.screens

private object ProfileEditScreenNoOp : () -> Unit {
    override fun invoke() {}
}
