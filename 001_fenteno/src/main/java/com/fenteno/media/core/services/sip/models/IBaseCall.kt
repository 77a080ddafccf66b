/*
 * Defines one call as the SIP layer sees it. The call receives its local SDP as an ISDPListener
 * and uses that SDP to answer or to send an invite. It also registers a signaling listener, starts
 * and stops talk, and sends suspending call-status messages. Conference membership events reach it
 * through handlers keyed by conference id and agent id; three of the four handlers return a
 * Boolean.
 */
package com.fenteno.media.core.services.sip.models

import com.fenteno.media.core.entities.IceServerEntity
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.audio.ISDPListener
import com.fenteno.media.core.services.sip.ISignalingListener

interface IBaseCall: ISDPListener {
    val callType: CallType
    /**
     * Redeclared from ISDPListener so that the call itself receives each local SDP.
     */
    override fun onLocalSdp(localSdp: String)
    fun register(listener: ISignalingListener)
    fun unregister()
    fun stopTalk()
    fun startTalk()
    fun callAnswer(localSdp: String)
    fun invite(localSdp: String)

    suspend fun sendCallStartMessage()
    suspend fun sendCallEndMessage(duration: Int, byUser: Boolean)
    suspend fun sendCallTalkStart()
    suspend fun sendReadyForMessage()
    suspend fun sendCallCanceledMessage()
    suspend fun sendVoiceCallEndMessage(abonentResource: String, status: Int)
    suspend fun sendCallErrorMessage(abonentId: String, reason: CallErrorReason)
    suspend fun sendCallRejectedMessage()
    suspend fun stopCallWithError(reason: CallErrorReason)

    val iceServers: List<IceServerEntity>
    val initiatorId: String

    suspend fun handleMemberLeft(conferenceId: String, agentId: String): Boolean
    suspend fun handleRejectedInvite(conferenceId: String, agentId: String): Boolean
    suspend fun handleAcceptedInviteOk(conferenceId: String, agentId: String)
    suspend fun handleAccepted(conferenceId: String, agentId: String): Boolean

    suspend fun callExcess()
    fun canUserAcceptCall(): Boolean // может ли пользователя принять приглашение
    fun getCurrentUserStatus(): String
}
