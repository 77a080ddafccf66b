package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithoutFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Передаёт слушателю реплику линии поддержки
 */
suspend fun XmppSupportLineMessageEventListener.onRdaEndWithoutFilesSupportLineReplica(
    message: MessageEntity,
    rdaEndWithoutFiles: RdaEndWithoutFiles
) = onReceivedSupportLineReplicaMessage(
    message,
    rdaEndWithoutFiles.supportLineID,
    rdaEndWithoutFiles.to
)
