/*
 * Passes an unpinned-chat message on to a chat pin listener, forwarding the chat's ID and type as
 * named arguments.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.PinOffChat
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent

/**
 * Interactor to notify unpinned chat event.
 */
suspend fun XmppChatPinEvent.notifyUnpinChat(
    pinOffChat: PinOffChat
) {
    this.onUnpinChat(
        chatId = pinOffChat.chatId,
        chatType = pinOffChat.chatType
    )
}
