/*
 * Implements the ticket navigator over a TicketStage linked to the application's root navigator.
 * It runs coroutines on the Main dispatcher.
 */
package com.fenteno.desktop.ui.stages.ticket.navigator

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.services.navigation.BaseNavigator
import com.fenteno.desktop.ui.stages.ticket.stages.TicketStage

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class TicketFragmentNavigator(stage: TicketStage) : BaseNavigator(stage, ConnectApplication.uiComponent.rootNavigator), CoroutineScope,
	ITicketFragmentNavigator {

	override val coroutineContext: CoroutineContext = Dispatchers.Main

	/**
	 * Stopping the stage closes the ticket window.
	 */
	override fun closeTicketStage() {
		stage.stop()
	}

	override fun changeStageTitle(newTitle: String) {
		stage.title = newTitle
		// In debug mode, stage info is printed into the title after the new title is set.
		if(stage.context.isDebug()) {
			stage.printInfoToTitle()
		}
		rootNavigator.isWindowShowing()
	}

	override fun isWindowShowing(): Boolean {
		// A window that is showing but minimised counts as not showing.
		return stage.stageIsShowing() && !stage.stageIsIconified()
	}
}
