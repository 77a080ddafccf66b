/*
 * Notifies a support-line listener about a call-error message, tagging it with the support line
 * taken from the call error.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

internal class CallErrorSupportLineNotify(
    private val message: MessageEntity,
    private val callError: CallError
) {
    /**
     * Only supportLineID is passed on; the call error's userID is not forwarded here.
     */
    suspend operator fun invoke(listener: XmppNotificationSupportLineListener) = with(listener) {
        onSupportLineMessageNotify(message, callError.supportLineID)
    }
}
