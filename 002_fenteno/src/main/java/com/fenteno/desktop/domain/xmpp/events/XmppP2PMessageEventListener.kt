package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.app.entities.messages.MessageEntity

/**
 * Extends XmppP2pMessageReadEvent, so every implementer must also handle onReadP2PMessage. Edit
 * and remove pass a full MessageEntity, not just an id, with the same from/to agent pair as
 * receive.
 */
interface XmppP2PMessageEventListener : XmppEventListener, XmppP2pMessageReadEvent {

    /**
     * Пришло сообщение
     *
     * @param messageEntity сущность сообщения
     * @param fromAgentId  (от кого)
     * @param toAgentId (кому)
     * */
    suspend fun onReceivedP2PReplicaMessage(messageEntity: MessageEntity, fromAgentId: String, toAgentId: String)

    /**
     * Сообщение удалили
     *
     * @param messageEntity сущность сообщения
     * @param fromAgentId  (от кого)
     * @param toAgentId (кому)
     * */
    suspend fun onReplicaP2PRemoveMessage(messageEntity: MessageEntity, fromAgentId : String, toAgentId: String)

    /**
     * Сообщение отредактировали
     * * @param messageEntity сущность сообщения
     * @param fromAgentId  (от кого)
     * @param toAgentId (кому)
     * */
    suspend fun onReplicaP2PEditMessage(messageEntity: MessageEntity, fromAgentId: String, toAgentId: String)
}
