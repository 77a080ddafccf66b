/*
 * Saves the window's x and y to preferences and logs them, but returns first while the stage is
 * maximized or fullscreen, so the last normal position is kept.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.utils.WindowPosition

internal fun TicketsFragment.saveTicketWindowPositionChange(
    ticketsWindow: BaseStage<*>,
    windowPosition: WindowPosition
) {
    if (ticketsWindow.isMaximized || ticketsWindow.isFullScreen) return
    preferenceInteractor.saveTicketWindowPosition(windowPosition.x, windowPosition.y)
    logService.debug(
        "TicketsFragment",
        "Ticket stage position change and now is ${windowPosition.x}, ${windowPosition.y}"
    )
}
