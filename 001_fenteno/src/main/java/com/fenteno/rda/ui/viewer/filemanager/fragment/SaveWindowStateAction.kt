/*
 * Stores the file manager's maximized and full-screen flags in preferences and logs them.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.ui.utils.WindowState

import kotlinx.coroutines.CoroutineScope

internal class SaveWindowStateAction(
    private val fragment: FileManagerFragment,
    private val state: WindowState
) : suspend (CoroutineScope) -> Unit {
    /**
     * Unlike the position and size actions, this one saves without checking the stage, so every
     * maximized or full-screen change is recorded.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.rdaPreferencesInteractor.saveFileManagerMaximized(
            isMaximized = state.isMaximized,
            isFullScreen = state.isFullscreen
        )
        fragment.logService.debug(
            "FileManagerFragment",
            "File manager stage maximized state change and now is ${state.isMaximized}, ${state.isFullscreen}"
        )
    }
}
