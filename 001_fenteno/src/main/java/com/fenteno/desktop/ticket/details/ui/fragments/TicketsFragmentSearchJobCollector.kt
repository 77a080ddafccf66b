/*
 * Turns each received (field type, query text) pair into a (field type, person array) pair using
 * the fragment's getNewListToField, and forwards it downstream.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType

import kotlinx.coroutines.flow.FlowCollector

internal class TicketsFragmentSearchJobCollector(
    private val collector: FlowCollector<Pair<TicketSearchFieldType, Array<BasePersonModel>>>,
    private val fragment: TicketsFragment
) : FlowCollector<Pair<TicketSearchFieldType, String>> {
    override suspend fun emit(value: Pair<TicketSearchFieldType, String>) {
        // Emitting suspends until the downstream collector has handled the result, so the source
        // waits for it.
        collector.emit(fragment.getNewListToField(value.first, value.second))
    }
}
