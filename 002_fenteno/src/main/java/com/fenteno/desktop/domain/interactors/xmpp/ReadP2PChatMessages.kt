/*
 * Reports a peer-to-peer read event carrying the supplied message ids, with author and receiver
 * taken from the read payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.domain.xmpp.events.XmppP2pMessageReadEvent

internal class ReadP2PChatMessages(
    private val readMessages: List<String>,
    private val readP2PChat: ReadP2PChat,
) {
    suspend operator fun invoke(listener: XmppP2pMessageReadEvent) {
        // An empty readMessages yields the same call that ReadP2PChatEmpty makes.
        listener.onReadP2PMessage(
            readMessages = readMessages,
            authorID = readP2PChat.authorId,
            receiverID = readP2PChat.receiverId,
        )
    }
}
