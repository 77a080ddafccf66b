package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaBot
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

class XmppInteractorHandleReplicaBotNotifyClient(
    private val message : MessageEntity,
    private val replicaBot: ReplicaBot
) {
    suspend operator fun invoke(
        listener: XmppNotificationClientListener
    ){
        // userId receives replicaBot's owner user id. Named arguments keep it from being swapped
        // with supportLineID.
        listener.onClientMessageNotify(
            messageEntity = message,
            userId = replicaBot.ownerUserID,
            supportLineId = replicaBot.supportLineID
        )
    }
}
