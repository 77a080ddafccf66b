/*
 * Saves the maximized and full-screen flags of each emitted state through preferenceInteractor, in
 * a coroutine launched on fragment.bgSingleDispatcher, then logs them.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.ui.utils.WindowState
import com.fenteno.desktop.base.utils.LogUtils
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class WindowStateWriterCollector constructor(
    private val actorScope: ActorScope<WindowState>,
    private val fragment: MainWindowFragment,
) : FlowCollector<WindowState> {
    override suspend fun emit(value: WindowState) {
        actorScope.launch(fragment.bgSingleDispatcher) {
            // Unlike the size and position writers, this save runs in every window state, so
            // entering maximized or full screen is also recorded.
            fragment.preferenceInteractor.saveApplicationMaximized(
                value.isMaximized,
                value.isFullscreen,
            )
            LogUtils.debug(
                "MainWindowFragment",
                "Stage maximized state change and now is ${value.isMaximized}, ${value.isFullscreen}",
            )
        }
    }
}
