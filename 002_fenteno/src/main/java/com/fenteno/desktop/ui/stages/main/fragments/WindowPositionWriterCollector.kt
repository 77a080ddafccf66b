/*
 * For each emission, launches a coroutine on fragment.bgSingleDispatcher that saves the screen
 * position of the root view's top-left corner, read at save time. The emitted value itself is
 * never read; it only triggers the save.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.desktop.base.utils.LogUtils
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class WindowPositionWriterCollector constructor(
    private val actorScope: ActorScope<WindowPosition>,
    private val fragment: MainWindowFragment,
) : FlowCollector<WindowPosition> {
    override suspend fun emit(value: WindowPosition) {
        actorScope.launch(fragment.bgSingleDispatcher) {
            // Nothing is saved while the window is maximized or full screen.
            if (!fragment.window.isMaximized && !fragment.window.isFullScreen) {
                val rootView = fragment.rootView ?: return@launch
                val bounds = rootView.boundsInLocal
                // If the root view is null or localToScreen returns null, the coroutine ends
                // without saving or logging.
                val point = rootView.localToScreen(bounds.minX, bounds.minY) ?: return@launch
                fragment.preferenceInteractor.saveApplicationPosition(point.x, point.y)
                LogUtils.debug(
                    "MainWindowFragment",
                    "Stage position change and now is ${point.x}, ${point.y}",
                )
            }
        }
    }
}
