package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileAdd
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener

/**
 * Passes fileId to the listener's fileId parameter; named arguments keep the two IDs from being
 * swapped.
 */
internal fun handleServiceRequestFileAddNotifyFileAdded(
    serviceRequestFileAdd: ServiceRequestFileAdd
): suspend (XmppFilesTicketEventListener) -> Unit = {
    it.onAddFile(
        fileId = serviceRequestFileAdd.fileId,
        ticketId = serviceRequestFileAdd.ticketId
    )
}
