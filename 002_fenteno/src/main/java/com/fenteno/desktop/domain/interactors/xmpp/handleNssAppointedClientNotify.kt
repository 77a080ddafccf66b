/*
 * Passes a received message entity to the client notification listener along with the user and
 * support line IDs taken from an NssAppointed message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointed
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

internal suspend fun handleNssAppointedClientNotify(
    listener: XmppNotificationClientListener,
    message: MessageEntity,
    nssAppointed: NssAppointed,
) {
    // The agent ID of the NssAppointed is not forwarded, so only the user and support line IDs
    // reach onClientMessageNotify.
    listener.onClientMessageNotify(
        messageEntity = message,
        userId = nssAppointed.userID,
        supportLineId = nssAppointed.supportLineID
    )
}
