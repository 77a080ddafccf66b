package com.fenteno.desktop.domain.xmpp.events

/**
 * Receipts come batched. Four String ids sit in a row, so argument order matters.
 */
interface XmppSupportLineMessageReadEvent : XmppEventListener {
    /**
     *   Подтверждение о прочтении списка сообщений из'телеграмности'
     */
    suspend fun onReadSupportLineMessage(readMessages: List<String>, userId: String, supportLineId: String, receiverID: String)
}
