package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.app.entities.messages.MessageEntity

/**
 * Kept apart from XmppP2PMessageEventListener: implementing one does not require implementing the
 * other.
 */
interface XmppP2PMessageEchoEventListener : XmppEventListener {

    /**
     * Пришло сообщение, не чья-нибудь, а своё. Лог звонков еху ответы на сообщения,
     * отредактированные сообщения, удаление
     *
     * @param messageEntity сущность сообщения
     * @param fromAgentId  (от кого)
     * @param toAgentId (кому)
     * */
    suspend fun onReceivedP2PEchoMessage(messageEntity: MessageEntity, fromAgentId : String, toAgentId: String)
}
