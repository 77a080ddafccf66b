package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.domain.xmpp.events.XmppFileForwardListener

/**
 * Argument order matters: conference id first, then message id.
 */
internal suspend fun XmppFileForwardListener.notifyFileForwarded(replicaConference: ReplicaConference) =
    onFileForwarded(replicaConference.conferenceId, replicaConference.messageId)
