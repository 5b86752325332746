/*
 * Carries one planned record in which every text field is nullable, so any of them may be absent.
 */
package com.gallarel.personal.source.entites

/**
 * Dates and statuses stay raw strings, and only the four Boolean flags are always present.
 */
data class PlanedTestdriv(
        val id: String?,
        val stamp: String?,
        val user_id: String?,
        val type: String?,
        val params: String?,
        val anumber: String?,
        val family_id: String?,
        val planned_date: String?,
        val status: String?,
        val status_date: String?,
        val status_user_id: String?,
        val status_comment: String?,
        val type_name: String?,
        val status_name: String?,
        val can_cancel: Boolean,
        val is_actual_date: Boolean,
        val is_actual_status: Boolean,
        val is_actual: Boolean
)
