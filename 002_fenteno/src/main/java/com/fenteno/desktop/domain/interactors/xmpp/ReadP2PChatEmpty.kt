/*
 * Reports a peer-to-peer chat read event with no message ids, passing the author and receiver from
 * the read payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.domain.xmpp.events.XmppP2pMessageReadEvent

internal class ReadP2PChatEmpty(
    private val readP2PChat: ReadP2PChat,
) {
    suspend operator fun invoke(listener: XmppP2pMessageReadEvent) {
        // The list is fixed to emptyList(), so the payload never supplies message ids.
        listener.onReadP2PMessage(
            readMessages = emptyList(),
            authorID = readP2PChat.authorId,
            receiverID = readP2PChat.receiverId,
        )
    }
}
