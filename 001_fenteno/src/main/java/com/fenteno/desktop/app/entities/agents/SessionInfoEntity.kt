/*
 * Wraps one agent's list of sessions and answers questions about it: combined status, app type,
 * session counts, and PC and remote-desktop capability. Instances come from the assisted Factory,
 * which takes the agent id and sessions while the call availability strategy is injected.
 * availableForCall hands the sessions and getXmppStatus to that strategy for the decision.
 */
package com.fenteno.desktop.app.entities.agents

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.app.strategies.CallAvailabilityStrategy
import com.fenteno.desktop.context.enums.AppType

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

data class SessionInfoEntity @AssistedInject constructor(
    @Assisted val agentId: String,
    @Assisted val sessions: List<SessionInfo>,
    val callAvailabilityStrategy: CallAvailabilityStrategy,
) {

    /**
     * With a sessionId, uses that session's status and falls back to the smallest status string
     * across all sessions when the id is absent. min compares strings lexicographically and throws
     * on an empty list, so the empty check must come first.
     */
    fun getXmppStatus(sessionId: String? = null): XmppStatus {
        if (sessions.isEmpty()) return XmppStatus.OFFLINE

        return if (sessionId != null)
            XmppStatus.getInstanceByValue(sessions.firstOrNull { it.sessionId == sessionId }?.status ?: sessions.map { it.status }.min())
        else XmppStatus.getInstanceByValue(sessions.map { it.status }.min())
    }

    fun sessionInCall(sessionId: String): Boolean = sessions.firstOrNull { it.sessionId == sessionId }?.inCall ?: false

    fun firstSessionFromSortedSessions(excludeSessionID: String = ""): String {
        // A single session is returned even if it matches excludeSessionID. Otherwise the smallest
        // remaining id is returned, or an empty string when none remain.
        return if (sessions.size == 1) {
            sessions.first().sessionId
        } else sessions.filter { it.sessionId != excludeSessionID }.minByOrNull { it.sessionId }?.sessionId ?: ""
    }

    fun getLastAppType(sessionId: String? = null): AppType {
        return if (sessionId == null) {
            if (sessions.isEmpty()) AppType.UNKNOWN
            else AppType.getInstanceByValue(sessions.map { it.appType }.min())
        } else {
            // first throws NoSuchElementException when no session has this id, unlike
            // getXmppStatus, which falls back instead.
            AppType.getInstanceByValue(sessions.first { it.sessionId == sessionId }.appType)
        }
    }

    fun sessionCount(): Int = sessions.size

    fun sessionCountPC(): Int = sessions.filter {
        it.appType == AppType.WINDOWS.value || it.appType == AppType.MAC.value || it.appType == AppType.LINUX.value
    }.size

    fun availableForCall(hasMobileDevice: Boolean): Boolean {
        return callAvailabilityStrategy.isAvailable(
            sessions = sessions,
            getStatus = ::getXmppStatus,
            hasMobileDevice = hasMobileDevice,
        )
    }

    fun hasWindowsSession(): Boolean = sessions.any {
        // A null canAcceptRda counts as able to accept.
        it.appType == AppType.WINDOWS.value && it.canAcceptRda != false
    }

    fun hasPCSessionWithAvailableRDA(): Boolean = sessions.any {
        (it.appType == AppType.WINDOWS.value ||
            it.appType == AppType.LINUX.value ||
            it.appType == AppType.MAC.value) &&
            it.canAcceptRda != false
    }

    fun hasLinuxSession(): Boolean = sessions.any {
        it.appType == AppType.LINUX.value
    }

    fun hasPCSession(): Boolean = sessions.any {
        it.appType == AppType.WINDOWS.value ||
            it.appType == AppType.LINUX.value ||
            it.appType == AppType.MAC.value
    }

    /**
     * True only when the agent has more than one session.
     */
    fun hasCopy(): Boolean {
        return sessions.size > 1
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted agentId: String, @Assisted sessions: List<SessionInfo>): SessionInfoEntity
    }
}
