/*
 * Shows the create-ticket menu items when the user has service desk access and at least one ticket
 * kind exists, and hides them otherwise.
 */
package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity

fun ClientUserChatFragment.updateCounterpartMenu(
    currentUser: CurrentUserEntity,
    listTicketKind : List<TicketKindEntity>
) {
    if (currentUser.accessToServiceDesk && listTicketKind.isNotEmpty()) {
        controller?.showCreateTicketMenuItems()
    } else {
        controller?.hideCreateTicketMenuItems()
    }
}
