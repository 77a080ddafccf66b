/*
 * Persists the divider value d through preferenceInteractor, then logs that same value at debug
 * level.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ui.utils.WindowListWidth

internal fun TicketsFragment.saveTicketWindowDividerChange(windowListWidth: WindowListWidth) {
    preferenceInteractor.saveTicketWindowDividerPosition(windowListWidth.d)
    logService.debug("TicketsFragment", "Ticket window divider position is ${windowListWidth.d}")
}
