/*
 * Holds one lock record as mutable string fields, each defaulting to empty so a no-argument
 * instance works.
 */
package com.gallarel.personal.source.entites

data class LockInfo(
        var BlockID:String = "",
        var CustomerID:String = "",
        var AccountID:String = "",
        var DateBegin:String = "",
        var DateEnd:String = "",
        var DaysDiff:String = "",
        var Type: String = ""
)
