/*
 * A shared do-nothing callback for places that need a zero-argument action.
 */
package com.gallarel.personal.screens

object NotifyScreenNoOp : Function0<Unit> {
    override operator fun invoke() {
    }
}
