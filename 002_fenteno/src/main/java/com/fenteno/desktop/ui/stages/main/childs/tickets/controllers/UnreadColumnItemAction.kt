/*
 * Forwards activation of an unread-column cell to the tickets list controller, which prepares a
 * context menu for that cell's ticket.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.controllers

import com.fenteno.desktop.ticketpage.models.cellmodels.UnreadModel
import com.fenteno.desktop.ticketpage.controllers.TicketsListController

internal class UnreadColumnItemAction(private val controller: TicketsListController) {

    suspend operator fun invoke(item: UnreadModel) {
        controller.prepareContextMenu(item.ticketId)
    }
}
