/*
 * Pairs a message entity with its RdaExcess and, when invoked, sends a support-line notification
 * for that message to the given listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaExcess
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

internal class ExcessSupportLineNotify(
    private val message: MessageEntity,
    private val rdaExcess: RdaExcess,
) {
    suspend operator fun invoke(listener: XmppNotificationSupportLineListener) {
        // Only supportLineID comes from RdaExcess here; unlike ExcessReplicaReceived, its to field
        // is not passed.
        listener.onSupportLineMessageNotify(message, rdaExcess.supportLineID)
    }
}
