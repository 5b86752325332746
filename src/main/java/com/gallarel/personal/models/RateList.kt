/*
 * Flattens the tariffs of every CangeTarif, in input order, into one list of Rate values.
 */
package com.gallarel.personal.models

import com.gallarel.personal.source.entites.CangeTarif

data class RateList(
    var listToChange: List<Rate>
){
    companion object{
        fun fromInfoApi(toChange: List<CangeTarif>): RateList{
            // Each += puts a new list into the var; an empty input returns an empty list.
            var list = RateList(emptyList())
            toChange.forEach{cangeTarif ->
                cangeTarif.tarifs.forEach {tarif ->
                    list.listToChange += Rate.TarifToRate(tarif)
                }
            }
            return list
        }
    }
}
