/*
 * Forwards a file-deleted request to onDeleteFile, passing only its file id and then its ticket
 * id.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileDeleted
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener

suspend fun XmppFilesTicketEventListener.notifyFileDeleted(
    request: ServiceRequestFileDeleted
) {
    onDeleteFile(request.fileId, request.ticketId)
}
