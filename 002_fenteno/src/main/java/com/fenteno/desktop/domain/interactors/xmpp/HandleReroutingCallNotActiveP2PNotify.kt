/*
 * Forwards the stored message to a P2P notification listener; the body is the same as the
 * active-call notify handler and returns the listener's result.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationP2PListener

internal class HandleReroutingCallNotActiveP2PNotify(
    private val message: MessageEntity,
) {
    internal suspend fun invoke(
        listener: XmppNotificationP2PListener
    ) = listener.onP2PMessageNotify(
        messageEntity = message
    )
}
