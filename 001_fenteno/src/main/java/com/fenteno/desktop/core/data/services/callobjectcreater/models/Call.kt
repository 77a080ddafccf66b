/*
 * Supplies the shared base for call objects. The SDP answer, talk and SIP registration steps
 * delegate to callRepository, and user status comes from currentUserRepository and
 * callAcceptRepository. The remaining signalling and conference hooks are no-ops or return false,
 * so a subclass overrides only what its call kind needs. Direction decides what happens to the
 * local SDP: OUTGOING takes the invite path and any other direction leads to an answer.
 */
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

abstract class Call(
    protected val xCallInfo: String,
    override val callType: CallType,
    protected val callDirection: CallDirection,
    protected val callRepository: ICallRepository,
    protected val currentUserRepository: ICurrentUserRepository,
    protected val iceServerRepository: IIceServerRepository,
    protected val callAcceptRepository: ICallAcceptRepository,
) : IBaseCall {

    /**
     * Starts at CallState.NONE and is public and mutable; nothing in this class assigns or reads
     * it.
     */
    var state = CallState.NONE

    /**
     * This is a getter, so the repository is asked again on every read and the list is not cached
     * here.
     */
    override val iceServers: List<IceServerEntity> get() = iceServerRepository.getIceServers()

    override suspend fun sendCallStartMessage() {
        // do nothing
    }

    override suspend fun sendCallEndMessage(duration: Int, byUser: Boolean) {
        // do nothing
    }

    override suspend fun sendCallTalkStart() {
        // do nothing
    }

    /**
     * Outgoing SDP goes to invite, which does nothing in this class unless overridden, while any
     * other direction sends the SDP as an answer through callRepository.
     */
    override fun onLocalSdp(localSdp: String) {
        if (callDirection == CallDirection.OUTGOING) {
            invite(localSdp)
        } else {
            callAnswer(localSdp)
        }
    }

    override suspend fun sendVoiceCallEndMessage(
        abonentResource: String,
        status: Int,
    ) {
        // do nothing
    }

    override suspend fun sendReadyForMessage() {
        // do nothing
    }

    /**
     * Reads the current user's XMPP status and lets callAcceptRepository decide whether that
     * status allows accepting a call.
     */
    override fun canUserAcceptCall(): Boolean {
        return callAcceptRepository.checkCurrentUserAcceptCall(
            currentUserRepository.getCurrentUser().agentEntity.sessionInfoEntity.getXmppStatus()
        )
    }

    override fun getCurrentUserStatus(): String {
        // Returns the name of the status value, the same status that canUserAcceptCall checks.
        return currentUserRepository.getCurrentUser().agentEntity.sessionInfoEntity.getXmppStatus().name
    }

    /**
     * Empty by default; only a subclass that overrides it supplies an initiator.
     */
    override val initiatorId: String get() = ""

    override fun invite(localSdp: String) {
        // do nothing
    }

    override suspend fun sendCallCanceledMessage() {
        // do nothing
    }

    override suspend fun sendCallErrorMessage(
        abonentId: String,
        reason: CallErrorReason,
    ) {
        // do nothing
    }

    override suspend fun sendCallRejectedMessage() {
        // do nothing
    }

    override suspend fun stopCallWithError(reason: CallErrorReason) {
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
        // register and unregister pair up on callRepository as initSip with the listener and
        // stopDial.
        callRepository.initSip(listener)
    }

    override fun unregister() {
        callRepository.stopDial()
    }

    override suspend fun callExcess() {
        // do nothing
    }

    /**
     * The conference membership handlers below return false and do nothing unless a subclass
     * overrides them.
     */
    override suspend fun handleAccepted(conferenceId: String, agentId: String): Boolean {
        return false
    }

    override suspend fun handleAcceptedInviteOk(conferenceId: String, agentId: String) {
    }

    override suspend fun handleRejectedInvite(conferenceId: String, agentId: String): Boolean {
        return false
    }

    override suspend fun handleMemberLeft(conferenceId: String, agentId: String): Boolean {
        return false
    }


}
