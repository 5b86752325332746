/*
 * Groups named Long constants in one object, usable as compile-time const values.
 */
package com.gallarel.personal.controls

object ServicesMap {

    const val publicWifi: Long = 200500
    const val testtv: Long = 1200
    const val realip: Long = 4
    const val testdrv: Long = 17000
    const val mac: Long = 100500
    const val block: Long = 1000
    const val avans: Long = 1400
    const val dobriy: Long = 72
    const val payment: Long = 300500
}
