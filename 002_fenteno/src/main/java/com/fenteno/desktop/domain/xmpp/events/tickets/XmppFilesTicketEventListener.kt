/*
 * Suspend callbacks for a ticket file being added, expired or deleted. Each receives the file
 * identifier first, then the ticket identifier.
 */
package com.fenteno.desktop.domain.xmpp.events.tickets

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppFilesTicketEventListener : XmppEventListener {
    suspend fun onAddFile(fileId: String, ticketId: String)
    suspend fun onExpireFile(fileId: String, ticketId: String)
    suspend fun onDeleteFile(fileId: String, ticketId: String)
}
