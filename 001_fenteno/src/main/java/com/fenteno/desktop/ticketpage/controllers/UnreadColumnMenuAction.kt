/*
 * Unread-column cells open the same ticket context menu through prepareContextMenu with their
 * ticket id.
 */
package com.fenteno.desktop.ticketpage.controllers

import com.fenteno.desktop.ticketpage.models.cellmodels.UnreadModel

internal suspend fun TicketsListController.unreadColumnMenuAction(model: UnreadModel) {
    prepareContextMenu(model.ticketId)
}
