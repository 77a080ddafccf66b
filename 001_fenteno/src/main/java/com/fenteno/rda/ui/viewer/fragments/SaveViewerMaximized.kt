/*
 * Saves the maximized and fullscreen flags from a window state to preferences without any
 * condition, unlike position and size, then logs both flags.
 */
package com.fenteno.rda.ui.viewer.fragments

import com.fenteno.desktop.ui.utils.WindowState

internal fun ConnectViewerFragment.saveViewerMaximized(
    state: WindowState
) {
    rdaPreferencesInteractor.saveViewerMaximized(state.isMaximized, state.isFullscreen)
    logService.debug(
        "ConnectViewerFragment",
        "Viewer stage maximized state change and now is ${state.isMaximized}, ${state.isFullscreen}"
    )
}
