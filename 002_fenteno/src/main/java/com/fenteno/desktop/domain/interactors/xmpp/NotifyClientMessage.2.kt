package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaBad
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

/**
 * Argument order changes here: rdaBad comes last in, and its supportLineID goes last out.
 */
private suspend fun XmppNotificationClientListener.notifyClientMessage(
    message: MessageEntity, userId: String, rdaBad: RdaBad
) {
    onClientMessageNotify(message, userId, rdaBad.supportLineID)
}
