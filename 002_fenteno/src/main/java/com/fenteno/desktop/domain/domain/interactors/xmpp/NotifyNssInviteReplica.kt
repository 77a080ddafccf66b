/*
 * Routes a received invite message to the support-line listener as a replica message of that
 * support line.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.NssInvite
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Only the invite's support line ID is read; the current user ID passes through unchanged.
 */
suspend fun XmppSupportLineMessageEventListener.notifyNssInviteReplica(
    message: MessageEntity,
    nssInvite: NssInvite,
    currentUserId: String
) = onReceivedSupportLineReplicaMessage(message, nssInvite.supportLineID, currentUserId)
