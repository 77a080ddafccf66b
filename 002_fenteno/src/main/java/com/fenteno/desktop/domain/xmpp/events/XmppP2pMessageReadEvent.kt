package com.fenteno.desktop.domain.xmpp.events

/**
 * Receipts come batched. authorID and receiverID are both Strings and easy to swap.
 */
interface XmppP2pMessageReadEvent : XmppEventListener {
    /**
     *   Подтверждение о прочтении списка сообщений с коллегой
     */
    suspend fun onReadP2PMessage(readMessages: List<String>, authorID: String, receiverID: String)
}
