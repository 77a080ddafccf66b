/*
 * Serializable snapshot of a table's column order, widths and visibility, held as three separate
 * lists.
 */
package com.fenteno.desktop.ticketpage

import kotlinx.serialization.Serializable

@Serializable
data class TicketsTableStateData(
    val columnsOrder: ArrayList<String>,
    val columnsWidths: ArrayList<Double>,
    val columnsVisibility: ArrayList<Boolean>,
)
