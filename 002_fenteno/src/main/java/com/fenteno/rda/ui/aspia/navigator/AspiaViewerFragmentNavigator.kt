/*
 * Navigator for the stage that shows the remote viewer. It stops that stage on request and sets
 * its title, and in debug mode it also prints stage info into the title.
 */
package com.fenteno.rda.ui.aspia.navigator

import com.fenteno.desktop.base.ui.services.navigation.BaseNavigator
import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator
import com.fenteno.rda.ui.aspia.stages.ConnectViewerStage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class AspiaViewerFragmentNavigator(
    stage: ConnectViewerStage,
    rootNavigator: IRootNavigator,
) : BaseNavigator(stage = stage, rootNavigator = rootNavigator), IAspiaViewerFragmentNavigator, CoroutineScope {

    /**
     * Coroutines started from this navigator run on Dispatchers.Main.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main
    val rootNav: IRootNavigator = rootNavigator
    override fun closeRdaStage() {
        stage.stop()
    }

    override fun changeStageTitle(newTitle: String) {
        stage.title = newTitle
        // printInfoToTitle runs after the assignment, so it sees the new title.
        if (stage.getContext().isDebug())
            stage.printInfoToTitle()
    }
}
