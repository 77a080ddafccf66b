package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

internal suspend fun XmppP2PMessageEventListener.replicateP2PRdaEndWithFiles(
    message: MessageEntity,
    rdaEndWithFiles: RdaEndWithFiles,
    authorId: String
) {
    // The authorId parameter is passed on as toAgentId, and the replica's author is always the
    // message's `from`.
    onReceivedP2PReplicaMessage(
        messageEntity = message,
        fromAgentId = rdaEndWithFiles.from,
        toAgentId = authorId
    )
}
