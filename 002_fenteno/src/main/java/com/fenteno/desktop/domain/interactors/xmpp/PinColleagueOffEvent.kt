/*
 * Turns a pinned-colleague-off message into a suspend callback that tells a colleague pin listener
 * which colleague it concerns.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.PinnedColleagueOff
import com.fenteno.desktop.domain.xmpp.events.XmppPinColleagueListener

class PinColleagueOffEvent(private val pinnedColleagueOff: PinnedColleagueOff):
    suspend (XmppPinColleagueListener) -> Unit {
    override suspend fun invoke(listener: XmppPinColleagueListener) {
        // Only the colleague id from the message reaches the listener.
        listener.onPinColleagueOff(pinnedColleagueOff.colleagueID)
    }
}
