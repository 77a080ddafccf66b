/*
 * Turns an AgentAdd message into a pin request for that colleague on the listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AgentAdd
import com.fenteno.desktop.domain.xmpp.events.XmppPinColleagueListener

/**
 * Обработчик на закрепление коллеги.
 */
suspend fun XmppPinColleagueListener.pinAddedAgent(agentAdd: AgentAdd) {
    // Only agentID is passed on.
    onPinColleagueOn(agentAdd.agentID)
}
