package com.gallarel.personal.controls

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

/**
 * метод расширения для передачи классов, имплементирующих Parcelable в NavController
 */
fun NavController.navigate(
    route: String, param: Pair<String, Parcelable>?,
    builder: NavOptionsBuilder.() -> Unit = {}
){
    if (param != null)
        currentBackStackEntry
            ?.arguments
            ?.putParcelable(param.first, param.second)
    this.navigate(route, builder)
}

/**
 * метод расширения для передачи классов, имплементирующих Parcelable в NavController
 */
fun NavController.navigate(
    route: String, params: List<Pair<String, Parcelable>>?,
    builder: NavOptionsBuilder.() -> Unit = {}
){
    if (params != null) {
        val b = currentBackStackEntry?.arguments

        params.forEach {
            b?.putParcelable(it.first, it.second)
        }
    }
    this.navigate(route, builder)
}

/**
 * метод расширения для передачи набора классов, имплементирующих Parcelable в NavController
 */
fun NavController.navigate(
    route: String, params: Bundle,
    builder: NavOptionsBuilder.() -> Unit = {}
){
    currentBackStackEntry
        ?.arguments
        ?.putAll(params)
    this.navigate(route, builder)
}
