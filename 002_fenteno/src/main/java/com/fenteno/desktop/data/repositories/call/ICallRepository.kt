/*
 * Declares the call contract: placing, answering and ending one-to-one and conference calls over
 * SIP signalling, sending call messages to other agents, and reporting on the call in progress.
 * Commands such as call, startCall and stopCall return nothing. Each result has to reach callers
 * another way, such as the listener given to initSip or the registered CallEventListener
 * instances. The suspend methods named after incoming signals, callAccepted through
 * callConferenceReject, take the sender's ids and resources. The many getters that take no
 * arguments can only answer from state the implementation holds for the current call and user.
 */
package com.fenteno.desktop.data.repositories.call

import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.entities.ConversationRecordEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.media.data.enums.CallDirection
import com.fenteno.media.data.enums.CallErrorReason
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.sip.ISignalingListener
import com.fenteno.media.data.services.sip.data.XCallType
import com.fenteno.media.data.services.sip.events.CallEventListener

interface ICallRepository {
    /**
     * Takes the signalling listener, the only place a listener reaches the SIP side through this
     * contract.
     */
    fun initSip(listener: ISignalingListener)
    
    /**
     * localSdp may be left out, and it then takes its default.
     */
    fun call(
        number: String,
        xCallType: XCallType,
        serviceID: String,
        xCallInfo: String,
        localSdp: String = ""
    )
    
    fun startTalk()
    fun stopTalk()
    fun stopDial()
    fun sendAnswer(localSdp: String)
    
    /**
     * Uses the same CallErrorReason type as sendVoiceUnavailable and callUnavailable, so a reason
     * can pass between them unchanged.
     */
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
    suspend fun getCallRecordFromCache(callID: String): ConversationRecordEntity?
    
    fun getCurrentUser(): CurrentUserEntity
    /**
     * Takes no target state, so the implementation decides the new microphone state. The returned
     * Boolean reports the same kind of value that getMicState returns.
     */
    fun changeMicState(): Boolean
    fun getMicState(): Boolean
    fun hasDevicesForCall(): Boolean
    fun getRecipientId(): String
    fun getAbonentResource(): String
    fun getRecipientName(): String
    fun getRecipientInfo(): String
    fun getRecipientEntity(): AgentEntity
    fun getInitiatorName(): String
    fun getInitiatorEntity(): AgentEntity
    fun getCallingSupportLineId(): String
    fun getCurrentCallType(): CallType
    
    fun hideJoinTalk()
    fun startCall(callType: CallType, recipientId: String, supportLineId: String, withAppointed: Boolean)
    fun stopCall(byUser: Boolean, onLogout: Boolean)
    fun shutDownService()
    suspend fun fireOnRestoreStatus()
    fun joinConfTalk(recipientId: String)
    fun acceptIncomingCall()
    fun rejectIncomingCall()
    fun setCallWaitingNssAppointed()
    
    fun getMaxConfCallCountMembers(): Int
    fun showJoinTalk(recipientId: String)
    
    /**
     * Unregistering takes the listener instance itself, so keep the reference that was passed to
     * register.
     */
    fun registerCallEventListener(listener: CallEventListener)
    fun unregisterCallEventListener(listener: CallEventListener)
    
    fun getCurrentCallState(): CallState
    fun getCallDirection(): CallDirection
    fun setCallFreeWaitingNssAppointed()
    /**
     * Every id, resource and call-info parameter in this group is nullable, so implementations
     * must cope with missing values from the signal.
     */
    suspend fun callAccepted(agentId: String?, xmppResource: String?)
    suspend fun callRejected(agentId: String?, callID: String?)
    suspend fun callCanceled(agentId: String?, xCallInfo: String?)
    suspend fun callIncoming(fromAgentId: String?, xmppResource: String?, xCallInfo: String?, serviceId: String?, userId: String?)
    /**
     * Unlike the handlers above, source and destination agents are non-null here and in
     * callExcess. Only xCallInfo may be absent.
     */
    suspend fun callError(srcAgent: String, dstAgent: String, xCallInfo: String?)
    suspend fun callExcess(srcAgent: String, dstAgent: String, xCallInfo: String?)
    suspend fun callUnavailable(fromAgentId: String, reason: CallErrorReason)
    
    /**
     * All parameters of the conference handlers are non-null.
     */
    suspend fun callConferenceInvite(conferenceId: String, xCallInfo: String, fromAgentId: String, xmppResource: String)
    suspend fun callConferenceInviteReject(conferenceId: String, agentId: String)
    suspend fun callConferenceInviteOk(conferenceId: String, agentId: String)
    suspend fun callConferenceStop(conferenceId: String, xmppResource: String)
    suspend fun callConferenceStopPrivate(conferenceId: String)
    suspend fun callConferenceLeave(conferenceId: String, agentId: String, xmppResource: String)
    suspend fun callConferenceAccept(conferenceId: String, fromAgentId: String, xmppResource: String)
    suspend fun callConferenceReject(conferenceId: String, fromAgentId: String, xmppResource: String)
    
    fun getCallType(): CallType
    fun getInitiatorID(): String
    /**
     * May return null, while setPreviousXmppStatus only accepts a non-null status, so a stored
     * status cannot be cleared back to null through it.
     */
    fun getPreviousStatus(): XmppStatus?
    fun setPreviousXmppStatus(status: XmppStatus)
    fun setCurrentUserId(userId: String)
    fun setCurrentUserXmppResource(xmppResource: String)
    /**
     * Callers must tell a null result apart from an empty list.
     */
    fun getConferenceMembersInCall(): List<String>?
    fun startCallPrivate(agentId: String)
    fun stopCallPrivate(agentId: String)
}
