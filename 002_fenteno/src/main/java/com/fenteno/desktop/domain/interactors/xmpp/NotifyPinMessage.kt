/*
 * Hands a pinned message, its chat ID and its pin type, all unchanged, straight to a pin-message
 * listener in one call.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppPinMessageListener

private suspend fun XmppPinMessageListener.notifyPinMessage(
    messageEntity: MessageEntity, chatId: String, pinType: MessagePinType
) {
    onPinMessage(messageEntity, chatId, pinType)
}
