/*
 * Saves the incoming viewer size to preferences when the stage is neither maximized nor
 * fullscreen. It also measures the root view's on-screen extent plus its offset from the stage and
 * logs that next to the saved size.
 */
package com.fenteno.rda.ui.viewer.fragments

import com.fenteno.desktop.ui.utils.WindowSize

import javafx.geometry.Bounds
import javafx.geometry.Point2D

import kotlin.ranges.coerceAtLeast

internal fun ConnectViewerFragment.saveViewerSize(
    size: WindowSize
) {
    if (connectViewerStage.isMaximized || connectViewerStage.isFullScreen) return

    // Returns without saving if there is no root view or it cannot be mapped to screen
    // coordinates; localToScreen gives null when the node has no scene or window.
    val root = rootView ?: return
    val bounds: Bounds = root.boundsInLocal

    // Углы rootView в экранных координатах
    val topLeft: Point2D = root.localToScreen(bounds.minX, bounds.minY) ?: return
    val bottomRight: Point2D = root.localToScreen(bounds.maxX, bounds.maxY) ?: return

    val stageX = connectViewerStage.x
    val stageY = connectViewerStage.y

    // Смещение rootView относительно стадии
    val insetX = topLeft.x - stageX
    val insetY = topLeft.y - stageY

    // Root width on screen plus its left offset. Example: a root spanning screen x 110..910 on a
    // stage at x 100 gives 800 + 10 = 810. Negative results clamp to 0.
    val actualWidth = (bottomRight.x - topLeft.x + insetX).coerceAtLeast(0.0)
    val actualHeight = (bottomRight.y - topLeft.y + insetY).coerceAtLeast(0.0)

    // Saves the size that was passed in; the measured values only feed the log below.
    rdaPreferencesInteractor.saveViewerSize(
        size.w,
        size.h,
    )

    logService.debug(
        "ConnectViewerFragment",
        "Viewer stage sizes change and now is ${size.w}, ${size.h}"
    )

    logService.debug(
        "ConnectViewerFragment",
        "Saved actual window: $actualWidth x $actualHeight at $stageX, $stageY, insets=$insetX, $insetY"
    )
}
