/*
 * Forwards an already saved message to a support-line notification listener, tagging it with the
 * connected support line's id.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationSupportLineListener

class ClientUserChatReplicaSupportLineNotification(
    private val savedMessage: MessageEntity,
    private val supportLine: ConnectedSupportLineEntity,
) {
    suspend operator fun invoke(
        listener: XmppNotificationSupportLineListener,
    ) {
        // Only the id is read from the support line entity.
        listener.onSupportLineMessageNotify(savedMessage, supportLine.id)
    }
}
