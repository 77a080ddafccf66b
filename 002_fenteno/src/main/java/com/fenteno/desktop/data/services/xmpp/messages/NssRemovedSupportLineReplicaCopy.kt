/*
 * Forwards a support-line replica copy of a removal to the replica handler, making the same call
 * as onNssRemovedReplica.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.messages.NssRemoved
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.onNssRemovedSupportLineReplicaCopy(message : MessageEntity?, nssRemoved: NssRemoved) {
    // This needs the same precondition: a non-null SupportLineMessageEntity, or the cast throws
    // before the listener is called.
    onReceivedSupportLineReplicaMessage((( message as SupportLineMessageEntity )), nssRemoved.supportLineID, nssRemoved.userID)
}
