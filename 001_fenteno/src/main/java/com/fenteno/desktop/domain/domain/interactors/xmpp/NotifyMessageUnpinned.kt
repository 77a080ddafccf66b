/*
 * Forwards an unpin message to the pin listener as its message id, along with a chat id that the
 * caller supplies.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.UnpinMessage
import com.fenteno.desktop.domain.xmpp.events.XmppPinMessageListener

suspend fun XmppPinMessageListener.notifyMessageUnpinned(
    unpinMessage: UnpinMessage,
    chatId: String
) {
    val messageId = unpinMessage.messageId
    onUnpinMessage(messageId, chatId)
}
