/*
 * Provides one Klaxon instance that the tariff JSON conversions reuse.
 */
@file:JvmName("PublicTariffKt")

package com.gallarel.personal.source.entites

import com.beust.klaxon.Klaxon

internal val sharedKlaxon = Klaxon()
