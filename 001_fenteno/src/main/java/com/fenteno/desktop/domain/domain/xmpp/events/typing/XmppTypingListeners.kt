/*
 * Declares a listener for incoming typing notifications; every identifier defaults to null, so
 * implementers must cope with any of them being absent.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.typing

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppTypingListeners : XmppEventListener {
    suspend fun onGetTypingEvent(
        contactId: String? = null,
        conferenceId: String? = null,
        lineId: String? = null,
        userId: String? = null,
        userName: String? = null,
    )
}
