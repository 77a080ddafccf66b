/*
 * Copies the support line's name and small avatar into the ticket item, along with the separately
 * passed counterpart, which may be null.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

suspend fun updateSupportLine(item: TicketListItemModel, supportLine: BaseSupportLineEntity, counterpart: String?) {

    item.supportLineName.set(supportLine.name)
    item.supportLineCounterpart.set(counterpart)
    item.supportLineAvatar.set(supportLine.avatarSmall)

}
