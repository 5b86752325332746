/*
 * Pairs a numeric key with a name, filled from a ClaimTypes API record's id and name by fromAPI.
 */
package com.gallarel.personal.models

import com.gallarel.personal.source.entites.ClaimTypes

data class Options(
    val key: Long = 0,
    val name: String = ""
)
{
    companion object{
        fun fromAPI(obj: ClaimTypes): Options {
            return  Options(
                key = obj.id,
                name = obj.name
            )
        }
    }
}
