/*
 * Conference callbacks for received, edited and removed messages, each passing the entity and the
 * conference ID; inheriting XmppConferenceMessageReadEvent means implementers must also handle
 * read receipts.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface XmppConferenceMessageEventListener : XmppEventListener, XmppConferenceMessageReadEvent {
    /**
     *   Пришло сообщение
     */
    suspend fun onReceivedConferenceReplicaMessage(messageEntity: MessageEntity, conferenceId: String)

    /**
     *   Сообщение отредактировали
     */
    suspend fun onReplicaConferenceEditMessage(messageEntity: MessageEntity, conferenceId: String)

    /**
     *   Сообщение удалили
     */
    suspend fun onReplicaConferenceRemoveMessage(messageEntity: MessageEntity, conferenceId: String)
}
