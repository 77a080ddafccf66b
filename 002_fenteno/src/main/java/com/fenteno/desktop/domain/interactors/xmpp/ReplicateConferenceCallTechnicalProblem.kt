/*
 * Sends a message and the conference ID from a technical-problem payload to the listener's replica
 * handler, the same entry point that the call-start and call-excess forwarders use.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallTechnicalProblem
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener

suspend fun XmppConferenceMessageEventListener.replicateConferenceCallTechnicalProblem(
    message: MessageEntity,
    callTechnicalProblem: ConferenceCallTechnicalProblem
) {
    onReceivedConferenceReplicaMessage(message, callTechnicalProblem.conferenceId)
}
