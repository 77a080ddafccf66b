/*
 * Reports a message from a call started without NSS to the P2P listener as a replica passed
 * between two agents.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.P2PMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

private suspend fun notifyP2PReplicaWithoutNss(
  listener: XmppP2PMessageEventListener,
  message: MessageEntity,
  callStartWithoutNss: CallStartWithoutNss
)
{
  // Callers must pass a P2PMessageEntity or the cast throws ClassCastException; the call's from
  // and to become the agent IDs.
  listener.onReceivedP2PReplicaMessage(
    messageEntity = message as P2PMessageEntity,
    fromAgentId = callStartWithoutNss.from,
    toAgentId = callStartWithoutNss.to
  )
}
