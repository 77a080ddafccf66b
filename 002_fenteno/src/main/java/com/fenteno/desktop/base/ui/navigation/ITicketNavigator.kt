/*
 * Declares navigation for opening a ticket stage with optional context, and for checking which
 * ticket window is shown and focused.
 */
package com.fenteno.desktop.base.ui.navigation

interface ITicketNavigator : IBasedNavigator {

    fun showTicketStage(
        ticketID: String?,
        supportLineID: String? = null,
        initiatorID: String? = null,
        descriptionFromChat: String? = null,
        isNeedSaveTemplate: Boolean = false,
        openedFromClientChat: Boolean = false
    )

    fun isWindowShowingAndFocused(ticketId: String): Boolean

    val openAndFocusedTicketStageId: String
}
