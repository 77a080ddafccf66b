/*
 * Declares the contract that call code uses to drive voice and conference calls and to read their
 * state. Outgoing actions such as call, startCall, stopCall, acceptIncomingCall and the
 * private-call methods are plain functions. The send methods, stopCallWithError, cache access and
 * every inbound handler from callAccepted through callConferenceReject are suspend functions and
 * must be called from a coroutine. Getters expose the recipient, initiator, call type, state and
 * direction. Listeners added through registerCallEventListener are removed with
 * unregisterCallEventListener.
 */
package com.fenteno.desktop.core.data.repositories.call

import com.fenteno.desktop.app.entities.ConversationRecordEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.ISignalingListener
import com.fenteno.media.core.services.sip.enums.XCallType
import com.fenteno.media.core.services.sip.events.CallEventListener

interface ICallRepository {
    fun initSip(listener: ISignalingListener)
    /**
     * Only localSdp has a default, so callers may pass just the number, call type, service ID and
     * call info; sendAnswer, by contrast, always requires its SDP argument.
     */
    fun call(
        number: String,
        xCallType: XCallType,
        serviceID: String,
        xCallInfo: String, localSdp: String = ""
    )

    fun startTalk()
    fun stopTalk()
    fun stopDial()
    fun sendAnswer(localSdp: String)
    suspend fun stopCallWithError(recipientId: String, reason: CallErrorReason)
    suspend fun sendVoiceCallEndMessage(
        recipientId: String,
        callId: String,
        abonentResource: String,
        status: Int
    )

    suspend fun sendVoiceUnavailable(recipientId: String, reason: CallErrorReason)
    suspend fun sendReadyForMessage(recipientId: String, callId: String)
    suspend fun sendConferenceRejectMessage(conferenceId: String)
    suspend fun writeCallRecordToCache(callID: String, recordID: String, recordLink: String)
    /**
     * The nullable result means callers must handle a missing record; the callID parameter matches
     * the one writeCallRecordToCache accepts.
     */
    suspend fun getCallRecordFromCache(callID: String): ConversationRecordEntity?
    fun getCurrentUser(): CurrentUserEntity
    fun changeMicState(): Boolean
    val micState: Boolean
    val recipientId: String
    fun hasDevicesForCall(): Boolean
    fun getAbonentResource(): String
    fun getRecipientName(): String
    fun getConferenceName(): String
    fun getRecipientInfo(): String
    fun getRecipientEntity(): AgentEntity
    /**
     * Nullable until set: setPreviousXmppStatus accepts only a non-null status, so this interface
     * offers no way to reset it to null.
     */
    val previousStatus: XmppStatus?
    fun setPreviousXmppStatus(status: XmppStatus)
    fun getInitiatorName(): String
    val initiatorID: String
    fun getInitiatorEntity(): AgentEntity
    fun getCallingSupportLineId(): String
    fun getCurrentCallType(): CallType
    fun hideJoinTalk()
    /**
     * withAppointed has no default, so every caller must choose it explicitly along with the
     * support line ID.
     */
    fun startCall(
        callType: CallType,
        recipientId: String,
        supportLineId: String,
        withAppointed: Boolean
    )

    fun stopCall(byUser: Boolean, onLogout: Boolean)
    fun shutDownService()
    suspend fun fireOnRestoreStatus()
    fun joinConfTalk(recipientId: String)
    fun acceptIncomingCall()
    fun rejectIncomingCall()
    fun setCallWaitingNssAppointed()
    fun getMaxConfCallCountMembers(): Int
    fun showJoinTalk(recipientId: String)
    fun registerCallEventListener(listener: CallEventListener)
    fun unregisterCallEventListener(listener: CallEventListener)
    fun getCallType(): CallType
    fun getCurrentCallState(): CallState
    fun getCallDirection(): CallDirection
    fun setCallFreeWaitingNssAppointed()
    fun setCurrentUserId(userId: String)
    fun setCurrentUserXmppResource(xmppResource: String)

    /**
     * This handler and the next three take nullable IDs, resources and call info, so
     * implementations must accept null for any of these arguments.
     */
    suspend fun callAccepted(agentId: String?, xmppResource: String?)
    suspend fun callRejected(agentId: String?, callID: String?)
    suspend fun callCanceled(agentId: String?, xCallInfo: String?)
    suspend fun callIncoming(
        fromAgentId: String?,
        xmppResource: String?,
        xCallInfo: String?,
        serviceId: String?,
        userId: String?
    )

    /**
     * Agent IDs are non-null here, unlike in the four handlers above, while xCallInfo may still be
     * null.
     */
    suspend fun callError(srcAgent: String, dstAgent: String, xCallInfo: String?)
    suspend fun callExcess(srcAgent: String, dstAgent: String, xCallInfo: String?)
    suspend fun callUnavailable(fromAgentId: String, reason: CallErrorReason)
    suspend fun callConferenceInvite(
        conferenceId: String,
        xCallInfo: String,
        fromAgentId: String,
        xmppResource: String
    )

    suspend fun callConferenceInviteReject(conferenceId: String, agentId: String)
    suspend fun callConferenceInviteOk(conferenceId: String, agentId: String)
    suspend fun callConferenceStop(conferenceId: String, xmppResource: String)
    suspend fun callConferenceStopPrivate(conferenceId: String)
    suspend fun callConferenceLeave(conferenceId: String, agentId: String, xmppResource: String)
    suspend fun callConferenceAccept(conferenceId: String, fromAgentId: String, xmppResource: String)
    suspend fun callConferenceReject(conferenceId: String, fromAgentId: String, xmppResource: String)
    /**
     * Returns a nullable list, so callers must tell null apart from an empty member list.
     */
    fun getConferenceMembersInCall(): List<String>?
    fun startCallPrivate(agentId: String)
    fun stopCallPrivate(agentId: String)
}
