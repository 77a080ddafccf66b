/*
 * When invoked, tells a support-line notification listener about a saved message and which support
 * line it came through.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

internal class SupportLineMessageNotifyAction(
    private val savedMessage: MessageEntity,
    private val supportLine: ConnectedSupportLineEntity
) : suspend (XmppNotificationSupportLineListener) -> Unit {
    override suspend fun invoke(listener: XmppNotificationSupportLineListener) {
        // Unlike the client notification, no agent ID is sent here, only the message and the line
        // ID.
        listener.onSupportLineMessageNotify(savedMessage, supportLine.id)
    }
}
