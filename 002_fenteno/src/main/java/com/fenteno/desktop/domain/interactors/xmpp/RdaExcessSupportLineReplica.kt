package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaExcess
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Передаёт слушателю реплику линии поддержки
 */
suspend fun XmppSupportLineMessageEventListener.onRdaExcessSupportLineReplica(
    message: MessageEntity,
    rdaExcess: RdaExcess
) = onReceivedSupportLineReplicaMessage(
    message,
    rdaExcess.supportLineID,
    rdaExcess.to
)
