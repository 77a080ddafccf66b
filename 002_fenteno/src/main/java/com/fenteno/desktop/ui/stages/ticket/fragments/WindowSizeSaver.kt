/*
 * Stores the given w and h as the ticket window size. This only happens when the window is neither
 * maximized nor full screen and the root view's corners map to screen coordinates. It also derives
 * an outer size from the root's screen bounds plus the offset between the root and the window
 * origin. That derived size is only logged; the saved size is the one passed in.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.ui.utils.WindowSize
import com.fenteno.desktop.base.utils.LogUtils

/**
 * Handles saving window size to storage.
 * Skips maximized and full screen windows; logs the actual size including window decorations.
 */
internal class WindowSizeSaver(
    private val fragment: TicketsFragment,
    private val size: WindowSize
) {
    operator fun invoke() {
        if (fragment.ticketsWindow.isMaximized || fragment.ticketsWindow.isFullScreen) {
            return
        }

        // Without a root view nothing is saved.
        val root = fragment.rootView ?: return

        val boundsLeft = root.boundsInLocal
        // JavaFX returns null here when the node has no scene or window; a null corner skips
        // everything below.
        val topLeft = root.localToScreen(
            boundsLeft.minX,
            boundsLeft.minY
        )
        val bottomRight = root.localToScreen(
            boundsLeft.maxX,
            boundsLeft.maxY
        )

        if (topLeft != null && bottomRight != null) {
            val windowX = fragment.ticketsWindow.x
            val windowY = fragment.ticketsWindow.y
            // The offset of the content from the window origin, used as the decoration size; for
            // example, window x 100 and root left at 108 give 8.
            val borderAndDecoWidth = topLeft.x - windowX
            val borderAndDecoHeight = topLeft.y - windowY
            // For example, a root spanning 108 to 908 gives 800 + 8 = 808; negative results are
            // clamped to 0.
            val actualWidth = (bottomRight.x - topLeft.x + borderAndDecoWidth)
                .coerceAtLeast(0.0)
            val actualHeight = (bottomRight.y - topLeft.y + borderAndDecoHeight)
                .coerceAtLeast(0.0)

            // Reached only when both corners resolved, so an unmapped root saves nothing.
            fragment.preferenceInteractor.saveTicketWindowSize(
                announcementWidth = size.w,
                announcementHeight = size.h
            )

            LogUtils.debug(
                "TicketsFragment",
                "Ticket stage sizes change and now is ${size.w}, ${size.h}"
            )
            LogUtils.debug(
                "TicketsFragment",
                "Saved actual window: $actualWidth x $actualHeight at $windowX, $windowY, " +
                        "insets=$borderAndDecoWidth, $borderAndDecoHeight"
            )
        }
    }
}
