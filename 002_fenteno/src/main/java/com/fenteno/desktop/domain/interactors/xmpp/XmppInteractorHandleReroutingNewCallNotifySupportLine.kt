package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingNewCall
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

/**
 * Only the support line ID reaches the notification listener; userID and other rerouting fields
 * are dropped.
 */
internal fun handleReroutingNewCallNotifySupportLine(
    message: MessageEntity,
    reroutingNewCall: ReroutingNewCall
): suspend (XmppNotificationSupportLineListener) -> Unit = {
    it.onSupportLineMessageNotify(
        message,
        reroutingNewCall.supportLineID
    )
}
