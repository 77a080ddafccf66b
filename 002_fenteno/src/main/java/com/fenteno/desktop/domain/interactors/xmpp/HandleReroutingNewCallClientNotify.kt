/*
 * Notifies a client listener of a message tied to a new rerouted call. It passes the user id and
 * the support line id read from the new-call payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingNewCall
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

internal class HandleReroutingNewCallClientNotify(
    private val message: MessageEntity,
    private val reroutingNewCall: ReroutingNewCall
) {
    /**
     * Each call forwards the same stored values and returns the listener's result.
     */
    internal suspend fun invoke(
        listener: XmppNotificationClientListener
    ) = listener.onClientMessageNotify(
        messageEntity = message,
        userId = reroutingNewCall.userID,
        supportLineId = reroutingNewCall.supportLineID
    )
}
