package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.XmppP2pMessageReadEvent

/**
 * Обработчик на основе прочитанного текущим пользователем P2P сообщения от пользователя с ID [senderID]
 */
suspend fun XmppP2pMessageReadEvent.notifyP2PMessageRead(senderID: String, recipientID: String) {
    // The first argument is always an empty list here, so only the sender and recipient IDs vary.
    onReadP2PMessage(emptyList(), senderID, recipientID)
}
