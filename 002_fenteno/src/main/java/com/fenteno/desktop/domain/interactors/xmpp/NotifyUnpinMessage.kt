/*
 * Reports an unpinned message to a pin message listener as a suspend extension call.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.UnpinMessage
import com.fenteno.desktop.domain.xmpp.events.XmppPinMessageListener

/**
 * Interactor to notify unpinned message event.
 */
suspend fun XmppPinMessageListener.notifyUnpinMessage(
    unpinMessage: UnpinMessage,
    chatId: String
) {
    // The chat ID comes from the caller rather than the unpin message; only messageId is read from
    // it.
    this.onUnpinMessage(
        messageId = unpinMessage.messageId,
        chatId = chatId
    )
}
