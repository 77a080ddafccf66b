/*
 * Paired suspend callbacks that turn a colleague pin on or off by agent ID.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppPinColleagueListener : XmppEventListener {
     suspend fun onPinColleagueOn(agentID: String)
     suspend fun onPinColleagueOff(agentID: String)
}
