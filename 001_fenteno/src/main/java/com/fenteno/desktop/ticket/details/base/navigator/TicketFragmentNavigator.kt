/*
 * Implements the ticket navigator by passing each call on to the stage that it wraps. Coroutines
 * started from this scope use the Main dispatcher.
 */
package com.fenteno.desktop.ticket.details.base.navigator

import com.fenteno.desktop.base.ui.navigation.BaseNavigator
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.ParentStage

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class TicketFragmentNavigator(
    stage: ParentStage<*>,
    rootNavigator: IRootNavigator
): BaseNavigator(stage, rootNavigator), ITicketFragmentNavigator, CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Main

    override fun closeTicketStage() {
        stage.stop()
    }

    override fun changeStageTitle(newTitle: String) {
        stage.title = newTitle
        // The title is set first. printInfoToTitle runs only when the stage context is in debug
        // mode.
        if(stage.context.isDebug) {
            stage.printInfoToTitle()
        }
        rootNavigator.isWindowShowing()
    }

    override fun isWindowShowing(): Boolean {
        // A stage that is shown but iconified reports false. Only a shown window that is not
        // minimized counts.
        return stage.stageIsShowing() && !stage.stageIsIconified()
    }

    override fun showStage() {
        stage.show()
    }
}
