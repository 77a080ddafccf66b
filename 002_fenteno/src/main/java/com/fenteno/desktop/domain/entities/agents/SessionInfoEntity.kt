/*
 * Wraps the sessions of one agent and answers questions about them: combined presence status, call
 * and remote-access availability, platform mix and which session to pick. Status and app type are
 * kept as raw values and turned into enums through getInstanceByValue. Where no session is named,
 * the lowest raw value over all sessions decides. availableForCall builds on getXmppStatus for
 * each session.
 */
package com.fenteno.desktop.domain.entities.agents

import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.data.enums.XmppStatus

data class SessionInfoEntity(
    val agentId: String,
    val sessions: List<SessionInfo>
) {
    // Uses the given session's status when it exists, otherwise the lowest status over all sessions
    fun getXmppStatus(sessionId: String? = null): XmppStatus {
        // With no sessions the agent is OFFLINE, whatever sessionId is passed.
        if (sessions.isEmpty()) return XmppStatus.OFFLINE

        if (sessionId != null) {
            val isDirectSession = sessions.any { it.sessionId == sessionId }
            // An unknown sessionId falls back to the same minimum that is used when no sessionId
            // is given.
            val status =
                if (isDirectSession) sessions.first { it.sessionId == sessionId }.status else sessions.map { it.status }
                    .min()
            return XmppStatus.getInstanceByValue(status)
        } else {
            return XmppStatus.getInstanceByValue(
                sessions.map {
                    it.status
                }.min()
            )
        }
    }

    fun sessionInCall(sessionId: String): Boolean {
        val session = sessions.firstOrNull {
            it.sessionId == sessionId
        }
        return session?.inCall ?: false
    }

    /**
     * A lone session is returned even if it is the excluded one. Otherwise the lowest other
     * sessionId by string order wins, e.g. sessions b and a with a excluded give b, or an empty
     * string if none remain.
     */
    fun firstSessionFromSortedSessions(excludeSessionID: String = ""): String {
        if (sessions.size == 1) return sessions.first().sessionId
        return sessions.filter {
            it.sessionId != excludeSessionID
        }.minByOrNull { it.sessionId }?.sessionId ?: ""
    }

    fun getLastAppType(sessionId: String? = null): AppType {
        if (sessionId == null) {
            if (sessions.isEmpty()) return AppType.UNKNOWN
            return AppType.getInstanceByValue(
                sessions.map {
                    it.appType
                }.min()
            )
        } else {
            // The sessionId must match a session, because first throws NoSuchElementException
            // otherwise.
            return AppType.getInstanceByValue(sessions.first { it.sessionId == sessionId }.appType)
        }
    }

    fun sessionCount() = sessions.size

    fun sessionCountPC(): Int = sessions.filter {
        it.appType == AppType.WINDOWS.value || it.appType == AppType.MAC.value || it.appType == AppType.LINUX.value
    }.size

    fun availableForCall(hasMobileDevice: Boolean): Boolean {
        // A null canAcceptCall counts as accepting.
        val foundAcceptedSession = sessions.any {
            it.canAcceptCall != false && setOf(
                XmppStatus.ONLINE, XmppStatus.AWAY, XmppStatus.BUSY, XmppStatus.DND
            ).contains(getXmppStatus(it.sessionId))
        }
        // When no session can answer, a mobile device still makes the agent reachable if the
        // combined status is OFFLINE.
        return foundAcceptedSession || ((getXmppStatus() == XmppStatus.OFFLINE) && hasMobileDevice)
    }

    fun hasWindowsSession(): Boolean = sessions.any {
        it.appType == AppType.WINDOWS.value && it.canAcceptRda != false
    }

    fun hasPCSessionWithAvailableRDA(): Boolean = sessions.any {
        (it.appType == AppType.WINDOWS.value || it.appType == AppType.LINUX.value || it.appType == AppType.MAC.value)
                && it.canAcceptRda != false
    }

    fun hasLinuxSession(): Boolean = sessions.any { it.appType == AppType.LINUX.value }

    fun hasPCSession(): Boolean {
        return sessions.any {
            it.appType == AppType.WINDOWS.value || it.appType == AppType.LINUX.value || it.appType == AppType.MAC.value
        }
    }

    fun hasCopy(): Boolean = sessions.size > 1
}
