package com.fenteno.desktop.core.data.services.callobjectcreater.models

import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository
import com.fenteno.media.core.entities.IceServerEntity
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.ISignalingListener
import com.fenteno.media.core.services.sip.models.IBaseCall

/**
 * Base for all call kinds. Signalling hooks default to no-ops, and subclasses override the ones
 * their call kind sends.
 */
abstract class Call(
    protected val xCallInfo: String,
    open val callType: CallType,
    protected val callDirection: CallDirection,
    protected val callRepository: ICallRepository,
    protected val currentUserRepository: ICurrentUserRepository,
    protected val iceServerRepository: IIceServerRepository,
    protected val callAcceptRepository: ICallAcceptRepository,
) : IBaseCall {

    /**
     * Starts at NONE and this class never changes it, so the state is set from outside.
     */
    var state = CallState.NONE

    /**
     * Re-read from the repository on every access, not cached per call.
     */
    override val iceServers: List<IceServerEntity> get() = iceServerRepository.getIceServers()

    open suspend fun sendCallStartMessage() {
        // do nothing
    }

    open suspend fun sendCallEndMessage(duration: Int, byUser: Boolean) {
        // do nothing
    }

    open suspend fun sendCallTalkStart() {
        // do nothing
    }

    /**
     * Direction decides the SDP role: the outgoing side offers through invite, and the incoming
     * side answers.
     */
    open fun onLocalSdp(localSdp: String) {
        if (callDirection == CallDirection.OUTGOING) {
            // invite is a no-op here, so an outgoing call sends nothing unless the subclass
            // overrides it.
            invite(localSdp)
        } else {
            callAnswer(localSdp)
        }
    }

    open suspend fun sendVoiceCallEndMessage(
        abonentResource: String,
        status: Int,
    ) {
        // do nothing
    }

    open suspend fun sendReadyForMessage() {
        // do nothing
    }

    /**
     * Whether a call can be accepted depends only on the current user's XMPP status.
     */
    open fun canUserAcceptCall(): Boolean {
        return callAcceptRepository.checkCurrentUserAcceptCall(
            currentUserRepository.currentUser.agentEntity.sessionInfoEntity.getXmppStatus()
        )
    }

    open fun getCurrentUserStatus(): String {
        return currentUserRepository.currentUser.agentEntity.sessionInfoEntity.getXmppStatus().name
    }

    open val initiatorId: String get() = ""

    open fun invite(localSdp: String) {
        // do nothing
    }

    open suspend fun sendCallCanceledMessage() {
        // do nothing
    }

    open suspend fun sendCallErrorMessage(
        abonentId: String,
        reason: CallErrorReason,
    ) {
        // do nothing
    }

    open suspend fun sendCallRejectedMessage() {
        // do nothing
    }

    open suspend fun stopCallWithError(reason: CallErrorReason) {
        // do nothing
    }

    override fun stopTalk() {
        callRepository.stopTalk()
    }

    override fun startTalk() {
        callRepository.startTalk()
    }

    override fun callAnswer(localSdp: String) {
        callRepository.sendAnswer(localSdp = localSdp)
    }

    override fun register(listener: ISignalingListener) {
        callRepository.initSip(listener)
    }

    override fun unregister() {
        // Unregistering stops the dial through the repository.
        callRepository.stopDial()
    }

    open suspend fun callExcess() {
        // do nothing
    }

    /**
     * Conference events return false by default, so call kinds without conferences report them as
     * not handled.
     */
    open suspend fun handleAccepted(conferenceId: String, agentId: String): Boolean {
        return false
    }

    open suspend fun handleAcceptedInviteOk(conferenceId: String, agentId: String) {
    }

    open suspend fun handleRejectedInvite(conferenceId: String, agentId: String): Boolean {
        return false
    }

    open suspend fun handleMemberLeft(conferenceId: String, agentId: String): Boolean {
        return false
    }


}
