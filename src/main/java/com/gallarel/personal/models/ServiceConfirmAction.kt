/*
 * Carries the service id, texts, action and optional begin date for one confirm step.
 */
package com.gallarel.personal.models

data class ServiceConfirmAction(
    val service: Long,
    val title: String,
    val description: List<String>,
    val action: String,
    var dateBegin: String,
    var isDateUse: Boolean
){
    companion object{
        /**
         * Rebuilt on each read; action defaults to "no".
         */
        val emty: ServiceConfirmAction
            get() = ServiceConfirmAction(0,"", emptyList(),"no","",false)
    }
}
