/*
 * Serves as the shared base for a SIP call, holding its direction, type and a mutable state that
 * starts at NONE. Its repositories and XMPP service are lateinit fields filled by injection, so
 * they must be injected before any method that uses them runs, or Kotlin throws. Signaling goes
 * through callRepository, while the suspend message and conference hooks do nothing or return
 * false unless a subclass overrides them.
 */
package com.fenteno.desktop.data.services.sip.models

import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.call.ICallRepository
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.iceserver.IIceServerRepository
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.media.data.enums.CallDirection
import com.fenteno.media.data.enums.CallErrorReason
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.sip.ISignalingListener
import com.fenteno.media.data.services.sip.models.IBaseCall
import com.fenteno.media.domain.entities.IceServerEntity

import javax.inject.Inject

/**
 * callDirection decides in onLocalSdp whether the local SDP becomes an invite or an answer.
 */
internal abstract class Call(
        protected val xCallInfo: String,
        open val callType: CallType,
        protected val callDirection: CallDirection
) : IBaseCall {
    @Inject
    lateinit var callRepository: ICallRepository

    @Inject
    lateinit var currentUserRepository: ICurrentUserRepository

    @Inject
    lateinit var agentRepository: IAgentRepository

    @Inject
    lateinit var xmppService: XmppService

    @Inject
    lateinit var iceServerRepository: IIceServerRepository

    @Inject
    lateinit var callAcceptRepository: ICallAcceptRepository

    /**
     * Public and mutable with no checks, so any holder of the call can set any CallState.
     */
    var state: CallState = CallState.NONE

    /**
     * An OUTGOING call's SDP goes to invite, which does nothing in this class; any other
     * direction, such as INCOMING, goes through callAnswer to sendAnswer.
     */
    open fun onLocalSdp(localSdp: String) {
        if (callDirection == CallDirection.OUTGOING) invite(localSdp)
        else callAnswer(localSdp)
    }

    open fun register(listener: ISignalingListener) {
        callRepository.initSip(listener)
    }

    /**
     * Unregistering maps to stopDial on the repository.
     */
    open fun unregister() {
        callRepository.stopDial()
    }

    open fun stopTalk() {
        callRepository.stopTalk()
    }

    open fun startTalk() {
        callRepository.startTalk()
    }

    open fun callAnswer(localSdp: String) {
        callRepository.sendAnswer(localSdp)
    }

    open fun invite(localSdp: String) {

    }

    open suspend fun sendCallStartMessage() = Unit

    open suspend fun sendCallEndMessage(duration: Int, byUser: Boolean) = Unit

    open suspend fun sendCallTalkStart() = Unit

    open suspend fun sendReadyForMessage() = Unit

    open suspend fun sendCallCanceledMessage() = Unit

    open suspend fun sendVoiceCallEndMessage(abonentResource: String, status: Int) = Unit

    open suspend fun sendCallErrorMessage(abonentId: String, reason: CallErrorReason) = Unit

    open suspend fun sendCallRejectedMessage() = Unit

    open suspend fun stopCallWithError(reason: CallErrorReason) = Unit

    open suspend fun callExcess() = Unit

    /**
     * The Boolean hooks return false here, so the event counts as not handled unless a subclass
     * overrides them.
     */
    open suspend fun handleAccepted(conferenceId: String, agentId: String): Boolean = false

    open suspend fun handleAcceptedInviteOk(conferenceId: String, agentId: String) = Unit

    open suspend fun handleRejectedInvite(conferenceId: String, agentId: String): Boolean = false

    open suspend fun handleMemberLeft(conferenceId: String, agentId: String): Boolean = false

    open fun getInitiatorId(): String = ""

    open fun getIceServers(): List<IceServerEntity> = iceServerRepository.getIceServers()

    /**
     * Reads the current user's XMPP status from the session info and lets callAcceptRepository
     * decide whether that status allows accepting.
     */
    open fun canUserAcceptCall(): Boolean {
        val userXmppState = currentUserRepository.getCurrentUser().agentEntity.sessionInfoEntity.getXmppStatus()
        return callAcceptRepository.checkCurrentUserAcceptCall(userXmppState)
    }

    /**
     * Returns the enum constant name of the same XMPP status that canUserAcceptCall checks.
     */
    open fun getCurrentUserStatus(): String =
            currentUserRepository.getCurrentUser().agentEntity.sessionInfoEntity.getXmppStatus().name
}
