/*
 * Forwards a pinned-colleague notice to a pin listener, passing on only the colleague ID it
 * carries.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.PinnedColleagueOn
import com.fenteno.desktop.domain.xmpp.events.XmppPinColleagueListener

private suspend fun XmppPinColleagueListener.notifyPinColleagueOn(pinnedColleagueOn: PinnedColleagueOn) {
    onPinColleagueOn(pinnedColleagueOn.colleagueID)
}
