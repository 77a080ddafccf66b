/*
 * Stores the reported width and height unless the stage is maximized or fullscreen, and logs a
 * second size measured from the root view's screen bounds. A missing root view or screen point
 * ends the call before saving.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.utils.WindowSize

internal fun TicketsFragment.saveTicketWindowSizeChange(
    ticketsWindow: BaseStage<*>,
    windowSize: WindowSize
) {
    if (ticketsWindow.isMaximized || ticketsWindow.isFullScreen) return
    val rv = rootView ?: return
    val localBounds = rv.boundsInLocal
    val topLeftInScreen = rv.localToScreen(localBounds.minX, localBounds.minY) ?: return
    val bottomRightInScreen = rv.localToScreen(localBounds.maxX, localBounds.maxY) ?: return
    val currentWindowX = ticketsWindow.x
    val currentWindowY = ticketsWindow.y
    // Offsets of the content from the stage origin (window decorations)
    val topDelta = topLeftInScreen.x - currentWindowX
    val leftDelta = topLeftInScreen.y - currentWindowY
    // Example: content from screen x 110 to 910 with the stage at x 100 gives topDelta 10 and w
    // 810; negatives clamp to 0.
    val w = (bottomRightInScreen.x - topLeftInScreen.x + topDelta).coerceAtLeast(0.0)
    val h = (bottomRightInScreen.y - topLeftInScreen.y + leftDelta).coerceAtLeast(0.0)
    preferenceInteractor.saveTicketWindowSize(windowSize.w, windowSize.h)
    logService.debug(
        "TicketsFragment",
        "Ticket stage sizes change and now is ${windowSize.w}, ${windowSize.h}"
    )
    logService.debug(
        "TicketsFragment",
        "Saved actual window: $w x $h at $currentWindowX, $currentWindowY, insets=$topDelta, $leftDelta"
    )
}
