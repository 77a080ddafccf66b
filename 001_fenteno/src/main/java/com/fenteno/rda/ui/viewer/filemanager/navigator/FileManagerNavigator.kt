/*
 * Adapts a file manager stage to the viewer fragment navigator interface, so closing the viewer
 * stops the stage and title changes go straight to it.
 */
package com.fenteno.rda.ui.viewer.filemanager.navigator

import com.fenteno.desktop.base.ui.navigation.BaseNavigator
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.rda.ui.viewer.filemanager.stage.FileManagerStage
import com.fenteno.rda.ui.viewer.navigator.IAspiaViewerFragmentNavigator
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class FileManagerNavigator(
    stage: FileManagerStage,
    rootNavigator: IRootNavigator,
) : BaseNavigator(stage, rootNavigator),
    IAspiaViewerFragmentNavigator,
    CoroutineScope {

    /**
     * Coroutines launched from this navigator run on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    override fun closeRdaStage() {
        stage.stop()
    }

    override fun changeStageTitle(newTitle: String) {
        stage.title = newTitle
        // In debug contexts, debug info is printed to the title only after the new title has been
        // assigned.
        if (stage.context.isDebug) {
            stage.printInfoToTitle()
        }
    }
}
