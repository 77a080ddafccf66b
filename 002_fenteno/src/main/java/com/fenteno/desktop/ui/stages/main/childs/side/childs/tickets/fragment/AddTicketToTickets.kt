/*
 * Appends the given ticket model to the fragment's tickets collection and returns the Boolean
 * result of that add call.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment

import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment

@Suppress("UNCHECKED_CAST")
internal suspend fun SideInfoTicketsFragment.addTicketToTickets(newTicket: BaseTicketModel): Boolean =
    tickets.add(newTicket)
