package com.fenteno.desktop.domain.xmpp.events

/**
 * Read receipts arrive batched: one call covers a whole list of message ids.
 */
interface XmppConferenceMessageReadEvent : XmppEventListener {
    /**
     *   Подтверждение о прочтении списка сообщений в конференции
     */
    suspend fun onReadConferenceMessage(readMessages: List<String>, conferenceId: String, receiverID: String)
}
