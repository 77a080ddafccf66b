/*
 * Loads the ticket and stores its owner id in the caller's Ref. It opens the ticket stage on the
 * JavaFX thread only when that owner equals the current user's counterpart.
 */
package com.fenteno.desktop.chat.clientuser.fragment

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

suspend fun ClientUserChatFragment.showTicketStageIfOwner(
    ticketOwnerId: Ref.ObjectRef<String>,
    ticketId: String?,
    currentUserCounterpartId: String,
    supportLineId: String,
    initiatorId: String,
    descriptionFromChat: String?
) {
    // Writing through the Ref lets the caller read the owner id after this returns.
    ticketOwnerId.element = ticketDataInteractor.loadTicket(ticketId!!)!!.ownerID
    if (ticketOwnerId.element == currentUserCounterpartId)
        withContext(Dispatchers.JavaFx) {
            showTicketStage(ticketId, supportLineId, initiatorId, descriptionFromChat)
        }
}
