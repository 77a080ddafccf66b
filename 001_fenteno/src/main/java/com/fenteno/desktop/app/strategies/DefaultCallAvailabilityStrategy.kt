/*
 * Decides call availability: any session whose canAcceptCall is not false (null counts as allowed)
 * and whose status is ONLINE, AWAY, BUSY or DND makes it true, else a mobile fallback applies.
 */
package com.fenteno.desktop.app.strategies

import com.fenteno.desktop.app.entities.agents.SessionInfo
import com.fenteno.desktop.app.enums.XmppStatus

/**
 * Default implementation of CallAvailabilityStrategy.
 */
class DefaultCallAvailabilityStrategy : CallAvailabilityStrategy {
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
        val foundAcceptedSession = sessions.any { session ->
            session.canAcceptCall != false && getStatus(session.sessionId) in acceptedStatuses
        }
        // The fallback calls getStatus with null and returns true only for OFFLINE together with
        // hasMobileDevice.
        return foundAcceptedSession || (getStatus(null) == XmppStatus.OFFLINE && hasMobileDevice)
    }
}
