/*
 * Converts an Avans API payload into this model, mapping the current entry and each listed entry
 * through their own fromApi converters; getEmpty gives a default with both flags false and no
 * entries.
 */
package com.gallarel.personal.models

import com.gallarel.personal.source.entites.Avans

data class AvansInfo(
    val can_add: Boolean,
    val can_del: Boolean,
    val current: CurrentAvansInfo,
    val avanses: List<Avanses>
){
    companion object{
        fun getEmpty(): AvansInfo {
            return AvansInfo(
                can_add= false,
                can_del= false,
                current= CurrentAvansInfo("", ""),
                avanses= listOf(),
            )
        }

        fun fromApi(avans: Avans): AvansInfo{
            // Entries are appended one at a time in API order, so the result keeps the source
            // ordering, and an empty source list gives an empty list.
            var avanses = listOf<Avanses>()
            for (av in avans.avanses){
                avanses+= Avanses.fromApi(av)
            }

            return AvansInfo(
                can_add = avans.can_add,
                can_del = avans.can_del,
                current = CurrentAvansInfo.fromApi(avans.current),
                avanses = avanses
            )
        }
    }
}
