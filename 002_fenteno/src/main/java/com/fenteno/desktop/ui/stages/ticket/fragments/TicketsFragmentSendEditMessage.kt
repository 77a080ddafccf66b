/*
 * Edits a ticket text message: when every edit rule holds, it refreshes the edited-message view,
 * sends the new text, and passes a rebuilt EDITED item to updateItems.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryItemModel
import kotlinx.coroutines.withContext

internal suspend fun TicketsFragment.sendEditMessage(
    model: BaseMessageModel,
    text: String
) {
    // Smart-casts model for the rest of the function; a model of any other type throws
    // ClassCastException here.
    model as TicketHistoryItemModel

    if (
        text.isNotBlank() &&
        model.historyMessageType == "MESSAGE" &&
        model.timeToEditOrDelete > model.timeLeft &&
        model.isOwn &&
        model.state != MessageState.DELETED &&
        !model.isQuoteOnly
    ) {
        withContext(coroutineContext) {
            eventBus.updateEditedMessageView()
        }

        // Without a ticket id, the view is already refreshed but nothing is sent.
        val ticketId = ticketID ?: return
        val textMessageId = model.textMessageId

        ticketDataInteractor.sendEditTextMessage(
            ticketId,
            textMessageId,
            text
        )

        val item = ticketHistoryModelFabric.createOneTextMessage(
            ticketId,
            textMessageId,
            currentUser?.id,
            MessageState.EDITED
        ) as TicketHistoryItemModel

        updateItems(listOf(item))
    }
}
