/*
 * Forwards activation of a type-column cell to the tickets list controller, which prepares a
 * context menu for that cell's ticket.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.controllers

import com.fenteno.desktop.ticketpage.models.cellmodels.WrappedLineModel
import com.fenteno.desktop.ticketpage.controllers.TicketsListController

internal class TypeColumnItemAction(private val controller: TicketsListController) {

    suspend operator fun invoke(item: WrappedLineModel) {
        controller.prepareContextMenu(item.ticketId)
    }
}
