/*
 * Builds an add_avans body from the first usable entry in AvansInfo.avanses.
 */
package com.gallarel.personal.source.entites

import com.gallarel.personal.models.AvansInfo

data class BodyAvansId(
    val add_avans: Long
) {
    companion object {
        fun getId(info: AvansInfo): BodyAvansId {
            for (bonuse in info.avanses) {
                if (bonuse.can_use == true) {
                    // Only the first entry with can_use true decides: bonus_id 1 gives 2, any
                    // other gives 0, and no usable entry gives -1.
                    return if (bonuse.bonus_id == 1L) BodyAvansId(
                        add_avans = 2L
                    ) else BodyAvansId(0L)
                }
            }
            return BodyAvansId(-1L)
        }
    }
}
