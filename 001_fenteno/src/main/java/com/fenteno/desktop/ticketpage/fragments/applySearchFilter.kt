/*
 * Narrows the list controller's filter to tickets that match a search text, always combined with
 * the filter model's current predicate.
 */
package com.fenteno.desktop.ticketpage.fragments

internal fun TicketsListFragment.applySearchFilter(query: String) {
    // An empty query drops the search and restores only the filter model's predicate.
    if (query.isEmpty()) {
        controller.setFilter(filterModel.predicate)
    } else {
        // Field text is lowercased but the query is not, so callers must pass lowercase text for
        // most fields to match. The number is compared unchanged. A null counterpart counts as no
        // match.
        controller.setFilter(
            filterModel.predicate.and { ticket ->
                ticket.number.contains(query) ||
                        ticket.summary.get().lowercase().contains(query) ||
                        ticket.initiator.get().lowercase().contains(query) ||
                        ticket.initiatorEmail.get().lowercase().contains(query) ||
                        ticket.executor.get().lowercase().contains(query) ||
                        ticket.executorEmail.get().lowercase().contains(query) ||
                        ticket.counterpartInitiator.get()?.lowercase()?.contains(query) == true ||
                        ticket.description.get().lowercase().contains(query) ||
                        ticket.statusName.get().lowercase().contains(query) ||
                        ticket.kind.get().lowercase().contains(query) ||
                        ticket.type.get().lowercase().contains(query) ||
                        ticket.supportLineName.get().lowercase().contains(query)
            }
        )
    }
}
