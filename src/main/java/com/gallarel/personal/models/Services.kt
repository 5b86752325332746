/*
 * Holds ten boolean flags saying which services are active and which can be switched on, with a
 * factory for an instance where every flag is false.
 */
package com.gallarel.personal.models

data class Services (
    val isActiveTestdrive: Boolean,
    val  isCanPlanedTestDrive: Boolean,
    val  isActiveTestTV: Boolean,
    val  isCanTurnOnTestTV: Boolean,
    val  isActiveDobriy: Boolean,
    val  isActiveRealIp: Boolean,
    val  isActiveBlock: Boolean,
    val  isCanTurnOnBlock: Boolean,
    val  isActiveAvanse: Boolean,
    val  isCanActivateAvanse: Boolean
) {
    companion object {
        /**
         * Arguments are positional, so their order must follow the ten constructor parameters.
         */
        fun getEmpty() = Services(
                false, false, false,
                false, false, false,
                false, false, false,
                false
            )
    }

}
