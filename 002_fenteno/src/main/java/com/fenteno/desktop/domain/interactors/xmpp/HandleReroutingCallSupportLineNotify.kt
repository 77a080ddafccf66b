/*
 * Notifies a support-line listener of a rerouted message, tagged with the payload's support line
 * id. Unlike the replica handler, it passes no user id.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

internal class HandleReroutingCallSupportLineNotify(
    private val message: MessageEntity,
    private val reroutingCall: ReroutingCall
) {
    internal suspend fun invoke(
        listener: XmppNotificationSupportLineListener
    ) = listener.onSupportLineMessageNotify(
        messageEntity = message,
        supportLineId = reroutingCall.supportLineID
    )
}
