/*
 * Carries an account string, with the set_free_real_ip_static flag defaulting to "1".
 */
package com.gallarel.personal.source.entites

data class ServiseOn(
    val account: String,
    val set_free_real_ip_static : String = "1"
)
