package com.fenteno.desktop.ticket.details.ui.fragments

import kotlinx.coroutines.withContext

internal class SendMessageAction(
    private val text: String,
    private val fragment: TicketsFragment
) {
    suspend operator fun invoke() {
        // Blank or whitespace-only text sends nothing and leaves the feed untouched.
        if (text.isBlank())
            return

        // Read before SendMessageWork runs, so scrolling follows where the feed was at send time.
        val needScroll = fragment.controller.feedIsBottom()
        withContext(fragment.coroutineContext) {
            SendMessageWork(fragment).invoke()
        }

        fragment.ticketID?.also { id ->
            fragment.ticketDataInteractor.sendTicketMessage(
                ticketID = id,
                messageText = text,
                readyCallback = AppendSentMessage(fragment, needScroll)::invoke
            )
        }
    }
}
