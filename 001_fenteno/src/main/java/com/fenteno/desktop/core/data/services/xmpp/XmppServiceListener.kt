/*
 * Callback contract for XMPP events: connection closure (normal or with an error), received
 * extension payloads, agent presence, read notices and top-level messages. Each callback returns a
 * coroutine Job.
 */
package com.fenteno.desktop.core.data.services.xmpp

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import kotlinx.coroutines.Job
import org.jivesoftware.smack.packet.Message

interface XmppServiceListener {
    fun onConnectionClosed(): Job
    fun onConnectionClosedOnError(e: Throwable): Job
    fun onMessage(ext: FentenoXmppExt): Job
    fun onAgentPresence(presence: AgentPresence): Job
    fun onFiredReadMessage(authorID: String, receiverID: String): Job
    fun onTopLevelMessageHandler(message: Message): Job
}
