/*
 * Type-column cells open the ticket context menu by handing their ticket id to prepareContextMenu.
 */
package com.fenteno.desktop.ticketpage.controllers

import com.fenteno.desktop.ticketpage.models.cellmodels.WrappedLineModel

internal suspend fun TicketsListController.typeColumnMenuAction(model: WrappedLineModel) {
    prepareContextMenu(model.ticketId)
}
