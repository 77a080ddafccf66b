/*
 * Takes the chat id and chat type from a pin-off message and hands both to the pin event's
 * onUnpinChat handler.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.PinOffChat
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent

suspend fun XmppChatPinEvent.notifyChatUnpinned(pinOffChat: PinOffChat) {
    val chatId = pinOffChat.chatId
    val chatType = pinOffChat.chatType

    onUnpinChat(
        chatId = chatId,
        chatType = chatType
    )
}
