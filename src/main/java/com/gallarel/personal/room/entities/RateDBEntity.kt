/*
 * Maps between the Rate model and its database row in both directions, keeping only id, name,
 * speed, price and iptvCount.
 */
package com.gallarel.personal.room.entities

import com.gallarel.personal.models.Rate

data class RateDBEntity(
    val id: Long,
    val name: String,
    val speed: String,
    val price: String,
    val iptvCount: Long
) {

    fun toRate() : Rate {
        // The fifth Rate argument is not stored in the row, so it always comes back as an empty
        // string.
        return Rate(
            id,
            name,
            speed,
            price,
            "",
            iptvCount
        )
    }

    companion object {

        fun foromRate(rate: Rate) : RateDBEntity {
            return RateDBEntity(
                rate.id,
                rate.name,
                rate.speed,
                rate.price,
                rate.iptvCount
            )
        }

    }
}
