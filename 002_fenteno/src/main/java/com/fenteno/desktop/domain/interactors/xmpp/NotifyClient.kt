/*
 * Pairs a message entity with its NssAppointedFree record. When invoked, it hands both to a client
 * notification listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointedFree
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

internal class NotifyClient(
    private val message: MessageEntity,
    private val nssAppointedFree: NssAppointedFree,
) {

    /**
     * Only the user and support line IDs are taken from the record; its agent ID is not passed on.
     */
    suspend operator fun invoke(notifier: XmppNotificationClientListener) =
        notifier.onClientMessageNotify(
            messageEntity = message,
            userId = nssAppointedFree.userID,
            supportLineId = nssAppointedFree.supportLineID
        )
}
