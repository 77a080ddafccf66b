/*
 * Callbacks for XMPP service events: connection closing normally or on error, parsed fenteno
 * extensions, agent presence, read notifications and raw top-level messages. Each callback returns
 * a coroutine Job, which the caller may join or cancel.
 */
package com.fenteno.desktop.data.services.xmpp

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
