/*
 * Suspend callback for a counterpart update with one combined flag for an access or name change.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppUpdateCounterpartListener : XmppEventListener {
    suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean)
}
