package com.fenteno.desktop.app.strategies

import com.fenteno.desktop.app.entities.agents.SessionInfo
import com.fenteno.desktop.app.enums.XmppStatus

/**
 * Strategy interface for determining call availability based on XMPP sessions and statuses.
 */
interface CallAvailabilityStrategy {
    /**
     * getStatus takes a session id, or null for a status not tied to any one session.
     */
    fun isAvailable(
        sessions: List<SessionInfo>,
        getStatus: (String?) -> XmppStatus?,
        hasMobileDevice: Boolean
    ): Boolean
}
