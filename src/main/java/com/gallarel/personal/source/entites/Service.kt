/*
 * Holds one service's id, service_id, title and cost, all as strings.
 */
package com.gallarel.personal.source.entites

data class Service(val id: String, val service_id: String, val title: String, val cost: String)
