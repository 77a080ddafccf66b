/*
 * Support line callbacks for received, edited and removed messages, each passing the entity with
 * support line and user IDs; inheriting XmppSupportLineMessageReadEvent adds read-receipt
 * handling.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface XmppSupportLineMessageEventListener : XmppEventListener, XmppSupportLineMessageReadEvent {
    /**
     *   Пришло сообщение
     */
    suspend fun onReceivedSupportLineReplicaMessage(messageEntity: MessageEntity, supportLineID: String, userID: String)

    /**
     *   Сообщение отредактировали
     */
    suspend fun onReplicaSupportLineEditMessage(messageEntity: MessageEntity, supportLineID: String, userID: String)

    /**
     *   Сообщение удалили
     */
    suspend fun onReplicaSupportLineRemoveMessage(messageEntity: MessageEntity, supportLineID: String, userID: String)
}
