/*
 * Stores a support-line avatar on a ticket, and the unchecked cast throws ClassCastException for
 * any model that is not a TicketListItemModel.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment

import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

fun updateSupportLineTicket(baseTicketModel: BaseTicketModel, avatar: String) {
    (baseTicketModel as TicketListItemModel).supportLineAvatar.set(avatar)
}
