/*
 * Hands one ServiceRequestFileExpire message, held from construction, to an
 * XmppFilesTicketEventListener by calling onExpireFile with its file ID and then its ticket ID.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileExpire
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener

internal class ServiceRequestFileExpireAction(private val fileExpire: ServiceRequestFileExpire) {
    suspend fun invoke(listener: XmppFilesTicketEventListener) {
        listener.onExpireFile(fileExpire.fileId, fileExpire.ticketId)
    }
}
