/*
 * For each emission, launches a coroutine on fragment.bgSingleDispatcher that saves the window's
 * current width and height. The emitted values are only logged.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.ui.utils.WindowSize
import com.fenteno.desktop.base.utils.LogUtils
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class WindowSizeWriterCollector constructor(
    private val actorScope: ActorScope<WindowSize>,
    private val fragment: MainWindowFragment,
) : FlowCollector<WindowSize> {
    override suspend fun emit(value: WindowSize) {
        actorScope.launch(fragment.bgSingleDispatcher) {
            // Nothing is saved while the window is maximized or full screen.
            if (!fragment.window.isMaximized && !fragment.window.isFullScreen) {
                // The size is raised to the minimum, so a width of 300 with a minWidth of 400 is
                // saved as 400.
                val actualWidth = fragment.window.width.coerceAtLeast(fragment.window.minWidth)
                val actualHeight = fragment.window.height.coerceAtLeast(fragment.window.minHeight)

                fragment.preferenceInteractor.saveApplicationSize(actualWidth, actualHeight)
                LogUtils.debug(
                    "MainWindowFragment",
                    "Saved window size: $actualWidth x $actualHeight (from actor input: ${value.w}, ${value.h})",
                )
            }
        }
    }
}
