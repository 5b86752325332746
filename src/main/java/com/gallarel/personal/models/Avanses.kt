/*
 * Maps one Avanse API item into a model with no nulls, using empty strings for a missing name or
 * month_count and -1 for a missing bonus_id.
 */
package com.gallarel.personal.models

import com.gallarel.personal.source.entites.Avanse

data class Avanses(
    val name: String,
    val can_use: Boolean,
    val bonus_id: Long,
    val month_count: String,
){
    companion object{
        fun fromApi(av: Avanse): Avanses {
            return Avanses(
                name = av.name ?: "",
                can_use = av.can_use,
                bonus_id = av.bonus_id ?: -1L,
                month_count = av.month_count ?: ""
            )
        }
    }
}
