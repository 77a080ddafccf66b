/*
 * Deletes the user's own text message from ticket history while it is still deletable. It sends
 * the deletion, then replaces the item locally with a copy in DELETED state.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryItemModel

private class SendDeleteMessageAction(
    private val model: BaseMessageModel,
    private val fragment: TicketsFragment
) {
    suspend operator fun invoke() {
        // Smart-casts the model; any other model type throws ClassCastException here.
        model as TicketHistoryItemModel
        if(model.historyMessageType == "MESSAGE"
            && model.timeToEditOrDelete > model.timeLeft
            && model.isOwn
            && model.state != MessageState.DELETED) {
            // Without a ticket ID, nothing is sent and the list is not updated.
            val ticketID = fragment.ticketID ?: return
            fragment.ticketDataInteractor.sendDeleteTextMessage(ticketID, model.textMessageId)
            // This runs only after the send call returns. It rebuilds the message under the same
            // ticket and message IDs.
            fragment.updateItems(
                listOf(
                    fragment.ticketHistoryModelFabric.createOneTextMessage(
                        ticketID = ticketID, textMessageID = model.textMessageId, ownerID = fragment.currentUser?.id, makeState = MessageState.DELETED
                    ) as TicketHistoryItemModel
                )
            )
        }
    }
}
