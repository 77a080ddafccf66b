/*
 * Turns a flow of (search field, query) pairs into a flow of (search field, matching persons)
 * pairs by routing every source element through TicketsFragmentSearchJobCollector.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TicketsFragmentSearchJobFlow(
    private val sourceFlow: Flow<Pair<TicketSearchFieldType, String>>,
    private val fragment: TicketsFragment
) : Flow<Pair<TicketSearchFieldType, Array<BasePersonModel>>> {
    override suspend fun collect(collector: FlowCollector<Pair<TicketSearchFieldType, Array<BasePersonModel>>>) {
        // The source flow is collected again on each collect call, in the caller's coroutine.
        sourceFlow.collect(TicketsFragmentSearchJobCollector(collector, fragment))
    }
}
