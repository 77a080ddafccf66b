/*
 * After a support line is picked, loads more items using its big flag.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity

internal suspend fun TicketsFragment.loadMoreAfterLineSelect(supportLine: ProvidedSupportLineEntity) {
    loadMoreItems(supportLine.isBig)
}
