/*
 * Operations that a ticket window navigator provides: closing, retitling and showing the window,
 * and checking whether it is visible.
 */
package com.fenteno.desktop.ticket.details.base.navigator

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator

interface ITicketFragmentNavigator : IBasedNavigator {

    fun closeTicketStage()

    fun changeStageTitle(newTitle: String)

    fun isWindowShowing(): Boolean

    fun showStage()


}
