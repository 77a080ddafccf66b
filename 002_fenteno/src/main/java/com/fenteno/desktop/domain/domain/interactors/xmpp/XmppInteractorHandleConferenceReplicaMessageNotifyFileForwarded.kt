package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.domain.xmpp.events.XmppFileForwardListener

/**
 * Passes the replica's conference and message ids to the listener. Each invoke reports the same
 * pair again.
 */
class XmppInteractorHandleConferenceReplicaMessageNotifyFileForwarded(private val replicaConference: ReplicaConference) {

    suspend operator fun invoke(
        listener: XmppFileForwardListener
    ) {
        val conferenceId = replicaConference.conferenceId
        val messageId = replicaConference.messageId
        listener.onFileForwarded(conferenceId, messageId)
    }

}
