package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaBad
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

/**
 * No user ID here; the listener gets the message and rdaBad.supportLineID only.
 */
private suspend fun XmppNotificationSupportLineListener.notifySupportLineMessage(
    message: MessageEntity, rdaBad: RdaBad
) {
    onSupportLineMessageNotify(message, rdaBad.supportLineID)
}
