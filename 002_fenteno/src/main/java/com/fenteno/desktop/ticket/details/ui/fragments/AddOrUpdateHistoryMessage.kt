/*
 * Builds one text message for the open ticket from the given ids, state and current user, and
 * passes it to the fragment's item update.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.enums.MessageState

class AddOrUpdateHistoryMessage(
    private val ticketId: String,
    private val fragment: TicketsFragment,
    private val messageId: String,
    private val messageState: MessageState
) {

    suspend fun execute() {

        // Events for another ticket are dropped, so only the shown history changes.
        if (ticketId != fragment.ticketID) return
        val newMessage = fragment.ticketHistoryModelFabric.createOneTextMessage(
            ticketId, messageId, fragment.currentUser?.id, messageState
        )
        fragment.updateItems(listOf(newMessage))
    }
}
