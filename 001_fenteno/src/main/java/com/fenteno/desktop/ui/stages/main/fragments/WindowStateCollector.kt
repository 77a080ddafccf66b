/*
 * Saves every window state the flow emits. Each emit launches a coroutine in the actor scope on
 * the fragment's bgSingleDispatcher, which stores the maximized and fullscreen flags through the
 * preference interactor and then logs them.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.ui.utils.WindowState
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.flow.FlowCollector

class WindowStateCollector(
    private val actorScope: ActorScope<WindowState>,
    private val fragment: MainWindowFragment
) : FlowCollector<WindowState> {
    override suspend fun emit(windowState: WindowState) {
        // emit returns as soon as the coroutine is launched, so the upstream flow does not wait
        // for the save.
        actorScope.launch(fragment.bgSingleDispatcher) {
            fragment.preferenceInteractor.saveApplicationMaximized(
                windowState.isMaximized,
                windowState.isFullscreen
            )
            fragment.logService.debug(
                "MainWindowFragment",
                "Stage maximized state change and now is ${windowState.isMaximized}, ${windowState.isFullscreen}"
            )
        }
    }
}
