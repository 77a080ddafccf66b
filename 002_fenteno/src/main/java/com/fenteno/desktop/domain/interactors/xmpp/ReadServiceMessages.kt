/*
 * Reports which support-line messages were read, passing the ids with the owner, support line and
 * receiver from the service read payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReadService
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageReadEvent

internal class ReadServiceMessages(
    private val readMessages: List<String>,
    private val readService: ReadService,
) {
    suspend operator fun invoke(listener: XmppSupportLineMessageReadEvent) {
        // userId is the payload's ownerUserId, kept separate from receiverID.
        listener.onReadSupportLineMessage(
            readMessages = readMessages,
            userId = readService.ownerUserId,
            supportLineId = readService.supportLineId,
            receiverID = readService.receiverId,
        )
    }
}
