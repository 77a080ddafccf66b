/*
 * Defines the full call-service contract: starting, joining, accepting and stopping calls, and
 * reacting to signaling and conference messages. It also covers tracking call state, type,
 * direction and user identity, and managing call event listeners. Operations such as start,
 * joinConfTalk, stopService and acceptIncomingCall return a coroutine Job, while most message
 * callbacks are suspend functions.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.ISignalingListener
import com.fenteno.media.core.services.sip.events.CallEventListener
import kotlinx.coroutines.Job

/**
 * Extending ISignalingListener means any implementation must also provide that interface's
 * members.
 */
interface ICallService : ISignalingListener {

    val currentCallState: CallState

    suspend fun fireOnNeedRestoreStatus()

    val previousStatus: String?

    fun setPreviousStatus(status: String)

    /**
     * The returned Job lets callers wait for or cancel the start without suspending. recipientId
     * and supportLineId default to empty, and withAppointed defaults to false.
     */
    fun start(callType: CallType, recipientId: String = "", supportLineId: String = "", withAppointed: Boolean = false): Job

    fun joinConfTalk(recipientId: String): Job

    fun stop(byUser: Boolean, onLogout: Boolean)

    fun stopService(): Job

    val currentCallType: CallType

    val recipientId: String

    val supportLineId: String

    fun acceptIncomingCall(): Job

    fun rejectIncomingCall()

    /**
     * These callbacks take nullable identifiers, so implementations must cope with a missing
     * agent, resource or call id.
     */
    suspend fun callAccepted(agentId: String?, xmppResource: String?)

    suspend fun callRejected(agentId: String?, callID: String?)

    suspend fun callCanceled(agentId: String?)

    suspend fun callError(srcAgent: String, dstAgent: String, xCallInfo: String?)

    /**
     * This one does not suspend, unlike ICallObjectFactory.callUnavailable, so an implementation
     * needs a coroutine to call that.
     */
    fun callUnavailable(fromAgentId: String, reason: CallErrorReason)

    suspend fun callExcess(srcAgent: String, dstAgent: String, xCallInfo: String?)

    suspend fun callIncoming(
        fromAgentId: String?,
        xmppResource: String?,
        xCallInfo: String?,
        serviceId: String?,
        userId: String?
    )

    suspend fun callConferenceInvite(conferenceId: String, xCallInfo: String, fromAgentId: String)

    suspend fun callConferenceInviteOk(conferenceId: String, agentId: String)

    suspend fun callConferenceInviteReject(conferenceId: String, agentId: String)

    suspend fun callConferenceAccept(conferenceId: String, fromAgentId: String, xmppResource: String)

    /**
     * Both conference-stop callbacks are non-suspending, unlike the other conference callbacks.
     */
    fun callConferenceStop(conferenceId: String, xmppResource: String)

    fun callConferenceStopPrivate(conferenceId: String)

    suspend fun callConferenceLeave(conferenceId: String, agentId: String, xmppResource: String)

    suspend fun callConferenceReject(conferenceId: String, fromAgentId: String)

    suspend fun changeCallState(newCallState: CallState)

    fun showJoinTalk(recipientId: String)

    fun hideJoinTalk()

    fun setCallWaitingNssAppointed()

    fun setCallFreeWaitingNssAppointed()

    fun addCallEventListener(listener: CallEventListener)

    fun removeCallEventListener(listener: CallEventListener)

    val initiatorID: String

    fun setCurrentUserId(userId: String)

    fun setCurrentUserXmppResource(xmppResource: String)

    fun startCallPrivate(agentId: String)

    fun stopCallPrivate(agentId: String)

    val currentCallDirection: CallDirection

    /**
     * The list is nullable, so callers must handle null as well as an empty list.
     */
    val conferenceMembersInCall: List<String>?

    val abonentResource: String

    val maxConfCallCountMembers: Int
}
