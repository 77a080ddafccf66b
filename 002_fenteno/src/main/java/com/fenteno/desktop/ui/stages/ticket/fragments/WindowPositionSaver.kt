/*
 * Stores the ticket window's x and y through the fragment's preference interactor, then logs them.
 * Calls made while the window is maximized or full screen store nothing.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.desktop.base.utils.LogUtils

/**
 * Handles saving window position to storage.
 * Guards against saving position for maximized or full screen windows.
 */
internal class WindowPositionSaver(
    private val fragment: TicketsFragment,
    private val windowPosition: WindowPosition
) {
    operator fun invoke() {
        // Returning here leaves the position last saved in the normal window state untouched.
        if (fragment.ticketsWindow.isMaximized || fragment.ticketsWindow.isFullScreen) {
            return
        }

        fragment.preferenceInteractor.saveTicketWindowPosition(
            announcementWindowX = windowPosition.x,
            announcementWindowY = windowPosition.y
        )

        // Logged only when a position was actually saved.
        LogUtils.debug(
            "TicketsFragment",
            "Ticket stage position change and now is ${windowPosition.x}, ${windowPosition.y}"
        )
    }
}
