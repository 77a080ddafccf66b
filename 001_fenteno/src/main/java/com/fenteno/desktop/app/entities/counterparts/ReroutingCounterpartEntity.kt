/*
 * Plain data holder for a rerouting counterpart, with data-class equality.
 */
package com.fenteno.desktop.app.entities.counterparts

data class ReroutingCounterpartEntity(
    val id: String,
    val name: String,
    val brandName: String,
    val regionName: String
)
