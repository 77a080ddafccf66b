/*
 * Flow that turns per-field search queries into person arrays. It wraps each downstream collector
 * in a SearchJobMapCollector, so the mapping happens lazily, one value at a time, while this flow
 * is collected.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.stages.ticket.enums.TicketSearchFieldType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SearchJobMapFlow(private val flow: Flow<Pair<TicketSearchFieldType, String>>,
                               private val fragment: TicketsFragment
) : Flow<Pair<TicketSearchFieldType, Array<BasePersonModel>>> {
    override suspend fun collect(collector: FlowCollector<Pair<TicketSearchFieldType, Array<BasePersonModel>>>) {
        // The cast lets the typed collector accept the Any? values the mapping collector emits.
        @Suppress("UNCHECKED_CAST")
        flow.collect(SearchJobMapCollector(collector as FlowCollector<Any?>, fragment))
    }
}
