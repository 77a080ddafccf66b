/*
 * Navigator that adds opening a ticket stage from nullable identifiers and checking whether a
 * given ticket stage is showing and focused.
 */
package com.fenteno.desktop.base.ui.navigation

interface ITicketNavigator : IBasedNavigator {
    fun showTicketStage(
        ticketID: String?, supportLineID: String? = null, initiatorID: String? = null, descriptionFromChat: String? = null
    )
    fun isWindowShowingAndFocused(ticketId: String): Boolean
    val openAndFocusedTicketStageId: String
}
