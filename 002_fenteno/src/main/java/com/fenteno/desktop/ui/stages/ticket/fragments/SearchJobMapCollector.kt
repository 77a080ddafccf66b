/*
 * Collector that maps each search pair of field type and query text to the fragment's new list for
 * that field, then emits the result downstream.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.ui.stages.ticket.enums.TicketSearchFieldType
import kotlinx.coroutines.flow.FlowCollector

private class SearchJobMapCollector(private val unsafeFlow: FlowCollector<Any?>,
                                    private val fragment: TicketsFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // At runtime only the Pair type is checked; its element types are not.
        val it = (value as Pair<TicketSearchFieldType, String>)
        unsafeFlow.emit(fragment.getNewListToField(it.first, it.second))
    }
}
