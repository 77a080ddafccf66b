/*
 * Conference-only operations: starting and stopping private talk per agent, listing members and
 * cancelling by members.
 */
package com.fenteno.media.core.services.sip.models

interface IConferenceCall {
    fun stopByNoMembersDelay(): Boolean

    fun sendCallStartPrivate(agentId: String)
    fun sendCallStopPrivate(agentId: String)

    fun getMembersInCall(): List<String>
    suspend fun sendCallCanceledByMembers()
}
