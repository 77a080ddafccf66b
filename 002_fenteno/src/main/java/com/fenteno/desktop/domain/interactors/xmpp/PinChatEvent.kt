/*
 * Wraps a pin-on-chat message in a suspend callback that tells a chat pin listener which chat was
 * pinned and where.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.PinOnChat
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent

class PinChatEvent(private val pinOnChat: PinOnChat)
    : suspend (XmppChatPinEvent) -> Unit {
    override suspend fun invoke(listener: XmppChatPinEvent) {
        // Passes the chat id, chat type and position in that order.
        listener.onPinChat(pinOnChat.chatId, pinOnChat.chatType, pinOnChat.position)
    }

}
