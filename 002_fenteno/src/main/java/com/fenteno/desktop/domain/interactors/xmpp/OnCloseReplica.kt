/*
 * Reports a close message as a received support-line replica, forwarding its support line ID and
 * user ID while its agent ID goes unused.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssClose
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.onCloseReplica(
    message: MessageEntity,
    nssClose: NssClose)
{
    onReceivedSupportLineReplicaMessage(
        message,
        nssClose.supportLineID,
        nssClose.userID)
}
