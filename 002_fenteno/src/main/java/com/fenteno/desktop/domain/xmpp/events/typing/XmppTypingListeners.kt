/*
 * A single suspend callback for a typing event.
 */
package com.fenteno.desktop.domain.xmpp.events.typing

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppTypingListeners : XmppEventListener {
    /**
     * Every parameter is nullable and defaults to null, so callers pass only the identifiers that
     * apply. Overrides inherit these defaults and cannot redeclare them.
     */
    suspend fun onGetTypingEvent(
        contactId: String? = null,
        conferenceId: String? = null,
        lineId: String? = null,
        userId: String? = null,
        userName: String? = null
    )
}
