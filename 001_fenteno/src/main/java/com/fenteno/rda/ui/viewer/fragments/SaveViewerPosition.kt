/*
 * Saves the viewer position to preferences and logs it, but only while the stage is in its normal
 * windowed state.
 */
package com.fenteno.rda.ui.viewer.fragments

import com.fenteno.desktop.ui.utils.WindowPosition

internal fun ConnectViewerFragment.saveViewerPosition(
    windowPosition: WindowPosition
) {
    // Stops here while the stage is maximized or fullscreen, so those coordinates never overwrite
    // the stored position.
    if (connectViewerStage.isMaximized || connectViewerStage.isFullScreen) return
    rdaPreferencesInteractor.saveViewerPosition(windowPosition.x, windowPosition.y)
    logService.debug(
        "ConnectViewerFragment",
        "Viewer stage position change and now is ${windowPosition.x}, ${windowPosition.y}"
    )
}
