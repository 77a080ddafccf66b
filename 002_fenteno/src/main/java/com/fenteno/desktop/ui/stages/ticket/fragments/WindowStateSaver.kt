/*
 * Stores the maximized and full-screen flags of the given state through the preference interactor,
 * then logs them. Unlike the position and size savers, it does not check the window's current
 * state, so false values are recorded as well.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.ui.utils.WindowState
import com.fenteno.desktop.base.utils.LogUtils

/**
 * Handles saving window maximized state to storage.
 */
internal class WindowStateSaver(
    private val fragment: TicketsFragment,
    private val state: WindowState
) {
    operator fun invoke() {
        fragment.preferenceInteractor.saveTicketWindowMaximized(
            mIsWindowMaximized = state.isMaximized,
            mIsFullScreen = state.isFullscreen
        )

        LogUtils.debug(
            "TicketsFragment",
            "Ticket stage maximized state change and now is ${state.isMaximized}, ${state.isFullscreen}"
        )
    }
}
