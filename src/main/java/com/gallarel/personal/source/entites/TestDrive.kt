/*
 * Holds test-drive state as a data class: nullable strings and ActiveTestdrive, three non-null
 * Booleans, and planed_testdrivs, which defaults to an empty list when omitted from the
 * constructor.
 */
package com.gallarel.personal.source.entites

data class TestDrive(
    val status: String?,
    val active_testdrive: ActiveTestdrive?,
    val date_start: String?,
    val date_end: String?,
    val available_credit: Boolean,
    val available_credit_min: Boolean,
    val dateAvailable: String?,
    val planed_testdrivs: List<PlanedTestdriv> = emptyList<PlanedTestdriv>(), //can be empty
    val can_add_planed_testdrive: Boolean
)
