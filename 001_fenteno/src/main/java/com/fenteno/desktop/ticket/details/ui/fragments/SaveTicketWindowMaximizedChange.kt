/*
 * Stores the maximized and fullscreen flags in one preferenceInteractor call, then logs both;
 * unlike the position and size saves, it runs in every state.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ui.utils.WindowState

internal fun TicketsFragment.saveTicketWindowMaximizedChange(windowState: WindowState) {
    preferenceInteractor.saveTicketWindowMaximized(
        windowState.isMaximized,
        windowState.isFullscreen
    )
    logService.debug(
        "TicketsFragment",
        "Ticket stage maximized state change and now is ${windowState.isMaximized}, ${windowState.isFullscreen}"
    )
}
