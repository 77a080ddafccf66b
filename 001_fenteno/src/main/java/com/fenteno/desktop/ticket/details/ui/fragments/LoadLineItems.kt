/*
 * Loads more items, passing along whether the given support line is flagged big.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity

private suspend fun TicketsFragment.loadLineItems(supportLine: ProvidedSupportLineEntity) {
    val isBigSupportLine = supportLine.isBig
    loadMoreItems(isBigSupportLine)
}
