/*
 * Forwards an incoming support-line edit replica to the support-line listener, passing the message
 * entity with the support line ID and client user ID read straight from the replica.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaSupportLineEdit
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Обрабатывает входящие реплики о редактировании сообщений в саппорт-чате.
 */
internal class ReplicaSupportLineEditEventHandler(
    private val entity: MessageEntity,
    private val replicaSupportLineEdit: ReplicaSupportLineEdit
) {
    /**
     * No current-user comparison is made here, so both IDs reach the listener unchanged.
     */
    suspend operator fun invoke(listener: XmppSupportLineMessageEventListener) {
        listener.onReplicaSupportLineEditMessage(
            entity,
            replicaSupportLineEdit.supportLineID,
            replicaSupportLineEdit.clientUserID
        )
    }
}
