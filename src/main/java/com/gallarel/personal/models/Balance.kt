/*
 * Plain holder for balance figures, all kept as strings except the isStock flag.
 */
package com.gallarel.personal.models

data class Balance(
    val sumRub:String,
    val pickupSum:String,
    val pickupDate:String,
    val stockName:String,
    val isStock:Boolean,
    val bonuses:String,
    val deposits:String
)
