/*
 * Persists the ticket window's divider position, taken from the d value of the given width,
 * through the fragment's preference interactor. Nothing is checked first, so every call overwrites
 * the stored value.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.stages.models.WindowListWidth
import com.fenteno.desktop.base.utils.LogUtils

/**
 * Handles saving window list width to storage.
 */
internal class WindowListWidthSaver(
    private val fragment: TicketsFragment,
    private val width: WindowListWidth
) {
    operator fun invoke() {
        fragment.preferenceInteractor.saveTicketWindowDividerPosition(
            announcementWindowDividerPosition = width.d
        )

        LogUtils.debug("TicketsFragment", "Ticket window divider position is ${width.d}")
    }
}
