/*
 * Immutable value holding a pointer position and an integer mask.
 */
package com.fenteno.rda.core.data.events

data class RdaMouseEvent(
    val x: Double,
    val y: Double,
    val mask: Int,
)
