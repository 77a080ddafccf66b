/*
 * Shows the create-ticket menu items when the current user has service desk access and the list of
 * kinds is not empty; otherwise hides them.
 */
package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.tickets.TicketKindEntity

internal fun ClientUserChatFragment.updateCreateTicketMenuItems(supportLineKinds: List<TicketKindEntity>) {
    val visible = currentUserRepository.checkForServiceDeskAccess() && supportLineKinds.isNotEmpty()
    if (visible) {
        controller?.showCreateTicketMenuItems()
    } else {
        controller?.hideCreateTicketMenuItems()
    }
}
