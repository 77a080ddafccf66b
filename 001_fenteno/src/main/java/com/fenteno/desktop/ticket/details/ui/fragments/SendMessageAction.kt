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

        // Read before the input is cleared, so scrolling follows where the feed was at send time.
        val needScroll = fragment.controller.feedIsBottom()
        withContext(fragment.coroutineContext) {
            fragment.clearAfterSend()
        }

        fragment.ticketID?.also { id ->
            fragment.ticketDataInteractor.sendTicketMessage(
                ticketId = id,
                text = text,
                onMessageWriteInCache = AppendSentMessage(fragment, needScroll)::invoke
            )
        }
    }
}
