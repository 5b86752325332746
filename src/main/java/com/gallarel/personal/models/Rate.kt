/*
 * Holds one tariff plan's display fields and builds them from a nullable Tariff entity. iptvCount
 * is not read from the entity: it is computed by countIPTVbyName from the IPTV package name.
 */
package com.gallarel.personal.models

import com.gallarel.personal.controls.countIPTVbyName
import com.gallarel.personal.source.entites.Tariff

data class Rate(
    val id: Long,
    val name: String,
    val speed: String,
    val price: String,
    val iptvName: String,
    val iptvCount: Long
){
    companion object{
        /**
         * A getter, so each read builds a new Rate with zero id and count and empty strings.
         */
        val empty: Rate
            get() = Rate(0,"","","","",0)

        // Missing tariff fields fall back to 0 / empty strings
        fun TarifToRate(tarif: Tariff?): Rate =
            Rate(
                id = tarif?.id?.toLong() ?: 0,
                name = tarif?.name ?: "",
                speed = tarif?.speed_in ?: "",
                price = tarif?.month_price_rur ?: "",
                iptvName = tarif?.iptv_package ?: "",
                iptvCount = countIPTVbyName( tarif?.iptv_package ?: "")
            )
    }

}
