/*
 * Suspending callbacks for a ticket file being added, expiring or deleted, each given file and
 * ticket IDs.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.tickets

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppFilesTicketEventListener : XmppEventListener {
    suspend fun onAddFile(fileId: String, ticketId: String)

    suspend fun onExpireFile(fileId: String, ticketId: String)

    suspend fun onDeleteFile(fileId: String, ticketId: String)
}
