/*
 * Replaces the text of the user's own ticket message. It uses the same guards as deletion, plus
 * checks for blank text and quote-only messages. It then scrolls to the bottom, clears controller
 * state, sends the edit, and passes an EDITED model to updateItems.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel

import kotlinx.coroutines.withContext

suspend fun TicketsFragment.sendEditMessage(model: BaseMessageModel, text: String) {
    if (text.isBlank() || (model as TicketHistoryItemModel).historyMessageType != "MESSAGE") return
    if (model.timeToEditOrDelete <= model.timeLeft) return
    if (!model.isOwn || model.state == MessageState.DELETED) return
    //TODO when can not edit
    if (model.isQuoteOnly()) return
    withContext(coroutineContext) {//TODO invert controller functions
        controller.scrollToBottom()
        controller.clearVariables(true)
    }
    // Controller state is already cleared when a null ticketID stops the send here.
    val ticketID = ticketID ?: return
    ticketDataInteractor.sendEditTextMessage(ticketID, model.textMessageId, text)
    val newModel = ticketHistoryModelFabric.createOneTextMessage(
        ticketID, model.textMessageId, currentUser?.id, MessageState.EDITED
    ) as TicketHistoryItemModel
    updateItems(listOf(newModel))
}
