/*
 * Forwards a file-expire request to onExpireFile, passing only its file id and then its ticket id.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileExpire
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener

suspend fun XmppFilesTicketEventListener.notifyFileExpired(
    request: ServiceRequestFileExpire
) {
    onExpireFile(request.fileId, request.ticketId)
}
