/*
 * Deletes the user's own ticket text message. After checks on history type, time, ownership and
 * state, it sends the delete request, then builds a DELETED model and passes it to updateItems.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel

suspend fun TicketsFragment.sendDeleteMessage(model: BaseMessageModel) {
    // Any other history type returns silently, and the cast throws if the model is not a
    // TicketHistoryItemModel.
    if ((model as TicketHistoryItemModel).historyMessageType != "MESSAGE") return
    if (model.timeToEditOrDelete <= model.timeLeft) return
    //TODO when can not delete
    if (!model.isOwn || model.state == MessageState.DELETED) return
    val ticketID = ticketID ?: return
    ticketDataInteractor.sendDeleteTextMessage(ticketID, model.textMessageId)
    val newModel = ticketHistoryModelFabric.createOneTextMessage(
        ticketID, model.textMessageId, currentUser?.id, MessageState.DELETED
    ) as TicketHistoryItemModel
    updateItems(listOf(newModel))
}
