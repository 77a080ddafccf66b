/*
 * Routes the file-manager viewer's navigation requests to its stage: closing stops the stage, and
 * a title change sets the stage title, then prints stage info into it when the stage context is in
 * debug mode.
 */
package com.fenteno.rda.ui.aspia.filemanager.navigator

import com.fenteno.desktop.base.ui.services.navigation.BaseNavigator
import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator
import com.fenteno.rda.ui.aspia.filemanager.stage.FileManagerStage
import com.fenteno.rda.ui.aspia.navigator.IAspiaViewerFragmentNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class FileManagerNavigator(stage: FileManagerStage, rootNavigator: IRootNavigator) :
    BaseNavigator(stage, rootNavigator), IAspiaViewerFragmentNavigator, CoroutineScope {

    /**
     * Coroutines launched in this scope run on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    override fun closeRdaStage() {
        stage.stop()
    }

    override fun changeStageTitle(newTitle: String) {
        stage.title = newTitle
        if (stage.context.isDebug) {
            stage.printInfoToTitle()
        }
    }
}
