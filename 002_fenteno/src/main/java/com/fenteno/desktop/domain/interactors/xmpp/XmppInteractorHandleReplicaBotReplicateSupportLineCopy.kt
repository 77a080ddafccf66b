/*
 * Passes the message held since construction, together with the ReplicaBot's support line id and
 * owner user id, to a support-line message listener whenever it is invoked.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaBot
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

class XmppInteractorHandleReplicaBotReplicateSupportLineCopy(
    private val message : MessageEntity,
    private val replicaBot: ReplicaBot
) {
    suspend operator fun invoke(
        listener: XmppSupportLineMessageEventListener,
    ){
        // These are positional, so this order must match the order of the listener method's
        // parameters.
        listener.onReceivedSupportLineReplicaMessage(
            message,
            replicaBot.supportLineID,
            replicaBot.ownerUserID
        )
    }
}
