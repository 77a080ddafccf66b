/*
 * Forwards a removal replica to the support-line replica handler, with the support line and user
 * ids taken from the removal record.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.messages.NssRemoved
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.onNssRemovedReplica(message : MessageEntity?, nssRemoved: NssRemoved) {
    // The message is nullable but is cast here, so callers must pass a non-null
    // SupportLineMessageEntity or the cast throws before the listener runs.
    onReceivedSupportLineReplicaMessage((( message as SupportLineMessageEntity ))
        , nssRemoved.supportLineID, nssRemoved.userID)
}
