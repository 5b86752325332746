/*
 * Maps an optional API CurrentAvans to a non-null id and month_count, both blank when the source
 * is null.
 */
package com.gallarel.personal.models

import com.gallarel.personal.source.entites.CurrentAvans

data class CurrentAvansInfo(val id: String, val month_count: String) {

    companion object {
        fun fromApi(curr: CurrentAvans?) = CurrentAvansInfo(id = curr?.id ?: "", month_count = curr?.month_count ?: "")
    }
}
