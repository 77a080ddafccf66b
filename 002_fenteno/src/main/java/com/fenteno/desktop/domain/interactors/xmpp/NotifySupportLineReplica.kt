/*
 * Delivers a replica message to the support line message listener, together with the support line
 * and user IDs from its NssAppointedFree record.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointedFree
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal class NotifySupportLineReplica(
    private val message: MessageEntity,
    private val nssAppointedFree: NssAppointedFree,
) {

    /**
     * Arguments are positional, with the support line ID second and the user ID third.
     */
    suspend operator fun invoke(notifier: XmppSupportLineMessageEventListener) =
        notifier.onReceivedSupportLineReplicaMessage(
            message,
            nssAppointedFree.supportLineID,
            nssAppointedFree.userID
        )
}
