/*
 * Hands a call-error message to a client notification listener as one suspending call.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

internal class CallErrorClientNotify(
    private val message: MessageEntity,
    private val callError: CallError
) {
    /**
     * Passes the stored message with the user and support-line IDs read from callError when
     * invoked.
     */
    suspend operator fun invoke(listener: XmppNotificationClientListener) = with(listener) {
        onClientMessageNotify(message, callError.userID, callError.supportLineID)
    }
}
