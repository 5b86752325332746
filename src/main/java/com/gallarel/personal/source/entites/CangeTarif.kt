/*
 * Tariff group: its id, its name, its Tariff list and an untyped vip_price that defaults to null.
 */
package com.gallarel.personal.source.entites

data class CangeTarif(
    val `id_group`: Long,
    val `group_name`: String,
    val `tarifs`: List<Tariff>,
    val `vip_price`: Any? = null
) {
}
