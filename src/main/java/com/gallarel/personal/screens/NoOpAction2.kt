package com.gallarel.personal.screens

/**
 * Shared callback that does nothing, for places needing a Function0.
 */
internal object NoOpAction2 : Function0<Unit> {
    override fun invoke() {
    }
}
