/*
 * Turns an AgentAdd message into a pin-colleague event by passing only its agentID to
 * onPinColleagueOn.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.AgentAdd
import com.fenteno.desktop.domain.xmpp.events.XmppPinColleagueListener

suspend fun XmppPinColleagueListener.pinAgentColleague(agentAdd: AgentAdd) =
    onPinColleagueOn(agentAdd.agentID)
