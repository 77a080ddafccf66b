package com.fenteno.desktop.app.strategies

import com.fenteno.desktop.app.entities.agents.SessionInfo
import com.fenteno.desktop.app.enums.XmppStatus

/**
 * Implementation that does not check for mobile device status if no accepted session is found.
 */
class CallAvailabilityWithoutMobileFallback : CallAvailabilityStrategy {
    override fun isAvailable(
        sessions: List<SessionInfo>,
        getStatus: (String?) -> XmppStatus?,
        hasMobileDevice: Boolean
    ): Boolean {
        val acceptedStatuses = setOf(
            XmppStatus.ONLINE,
            XmppStatus.AWAY,
            XmppStatus.BUSY,
            XmppStatus.DND
        )
        // A null canAcceptCall counts as accepting. An empty list gives false, and hasMobileDevice
        // is never read.
        return sessions.any { session ->
            session.canAcceptCall != false && getStatus(session.sessionId) in acceptedStatuses
        }
    }
}
