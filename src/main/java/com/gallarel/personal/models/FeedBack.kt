/*
 * Carries a feedback message whose type and subject ids default to 1.
 */
package com.gallarel.personal.models

data class FeedBack(
        var type_id:Long = 1,
        var subject_id: Long = 1,
        var text:String = ""
)
