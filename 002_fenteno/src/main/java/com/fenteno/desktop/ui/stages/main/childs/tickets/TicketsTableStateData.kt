/*
 * Column order, widths and visibility of a tickets table, held as three lists that
 * kotlinx.serialization can encode.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets

import kotlinx.serialization.Serializable

@Serializable
data class TicketsTableStateData(
    val columnsOrder: java.util.ArrayList<String>,
    val columnsWidths: java.util.ArrayList<Double>,
    val columnsVisibility: java.util.ArrayList<Boolean>
)
