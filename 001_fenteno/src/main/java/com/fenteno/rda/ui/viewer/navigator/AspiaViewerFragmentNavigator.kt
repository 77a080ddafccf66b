/*
 * Navigator for a ConnectViewerStage, built on BaseNavigator with the given root navigator. It
 * closes the stage and sets its title. As a CoroutineScope it runs on the main dispatcher, and it
 * keeps the root navigator in rootNav.
 */
package com.fenteno.rda.ui.viewer.navigator

import com.fenteno.desktop.base.ui.navigation.BaseNavigator
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.rda.ui.viewer.stages.ConnectViewerStage

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class AspiaViewerFragmentNavigator(
    stage: ConnectViewerStage,
    rootNavigator: IRootNavigator
) : BaseNavigator(stage, rootNavigator), IAspiaViewerFragmentNavigator, CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Main

    val rootNav = rootNavigator

    override fun closeRdaStage() = stage.stop()

    override fun changeStageTitle(newTitle: String) {
        stage.title = newTitle
        // The debug info is printed only after the new title has been assigned, and only when the
        // stage's context reports debug mode.
        if (stage.context.isDebug)
            stage.printInfoToTitle()
    }
}
