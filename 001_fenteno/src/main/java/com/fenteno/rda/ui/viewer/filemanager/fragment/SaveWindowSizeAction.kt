/*
 * Stores the reported file manager window size in preferences while the stage is in its normal
 * state. It also logs that size next to one measured from the root view's screen bounds.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.utils.WindowSize

import kotlin.ranges.coerceAtLeast

import kotlinx.coroutines.CoroutineScope

internal class SaveWindowSizeAction(
    private val stage: BaseStage<*>,
    private val fragment: FileManagerFragment,
    private val size: WindowSize
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!stage.isMaximized && !stage.isFullScreen) {
            // With no root view, or if either corner cannot be mapped to screen space, it returns
            // before saving anything.
            val view = fragment.rootView ?: return
            val local = view.boundsInLocal
            val topLeftScreen = view.localToScreen(local.minX, local.minY)
            val bottomRightScreen = view.localToScreen(local.maxX, local.maxY)
            if (topLeftScreen == null || bottomRightScreen == null) return
            val sx = stage.x
            val sy = stage.y
            val insetX = topLeftScreen.x - sx
            val insetY = topLeftScreen.y - sy
            // Width spans from the stage's left edge to the view's right edge. For example, stage
            // x 100 with view left 108 and right 908 gives insetX 8 and width 808. Negative
            // results become 0.
            val innerWidth = (bottomRightScreen.x - topLeftScreen.x + insetX).coerceAtLeast(0.0)
            val innerHeight = (bottomRightScreen.y - topLeftScreen.y + insetY).coerceAtLeast(0.0)
            fragment.rdaPreferencesInteractor.saveFileManagerSize(size.w, size.h)
            fragment.logService.debug(
                "FileManagerFragment",
                "File manager stage sizes change and now is ${size.w}, ${size.h}"
            )
            fragment.logService.debug(
                "FileManagerFragment",
                "Saved actual window: ${innerWidth} x ${innerHeight} at ${sx}, ${sy}, insets=${insetX}, ${insetY}"
            )
        }
    }
}
