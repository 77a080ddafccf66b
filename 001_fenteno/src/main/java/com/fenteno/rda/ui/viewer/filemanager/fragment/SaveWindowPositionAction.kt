/*
 * Stores the file manager window's position in preferences and logs it, but only while the stage
 * is neither maximized nor full screen.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.desktop.ui.utils.WindowPosition

import kotlinx.coroutines.CoroutineScope

internal class SaveWindowPositionAction(
    private val stage: BaseStage<*>,
    private val fragment: FileManagerFragment,
    private val windowPosition: WindowPosition
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Skipping maximized and full-screen stages leaves the stored coordinates of the last
        // normal window unchanged.
        if (!stage.isMaximized && !stage.isFullScreen) {
            fragment.rdaPreferencesInteractor.saveFileManagerPosition(
                windowPosition.x,
                windowPosition.y
            )
            fragment.logService.debug(
                "FileManagerFragment",
                "File manager stage position change and now is ${windowPosition.x}, ${windowPosition.y}"
            )
        }
    }
}
