/*
 * Lets ticket screens close their stage, retitle it and ask whether the window is visible.
 */
package com.fenteno.desktop.ui.stages.ticket.navigator

import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator

interface ITicketFragmentNavigator : IBasedNavigator {

	fun closeTicketStage()

	fun changeStageTitle(newTitle : String)

	fun isWindowShowing() : Boolean

}
