/*
 * Connects the signed-in user to the media signaling server, sends call control and XMPP call
 * notices, and caches call-recording links. Call state such as the recipient, the initiator, the
 * call type and the previous status lives in the call service, so the name and entity lookups here
 * read it at the moment they are called rather than keeping copies. initSip has to run before the
 * invite, ack, bye and answer methods, because those are passed straight to the signaling service
 * that it connects. XMPP notices are built from agent, user and conference lookups and are sent
 * asynchronously as chat or groupchat messages.
 */
package com.fenteno.desktop.core.data.repositories.call

import com.fenteno.desktop.app.entities.ConversationRecordEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity
import com.fenteno.desktop.app.enums.EndpointType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.core.data.repositories.media.IMediaRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.services.api.authenticator.ProxyAuthenticator
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.VoiceCallEnd
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceReject
import com.fenteno.desktop.data.services.xmpp.messages.VoiceReadyFor
import com.fenteno.desktop.data.services.xmpp.messages.VoiceUnavailable
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.call.ICallService
import com.fenteno.media.core.services.sip.ISignalingListener
import com.fenteno.media.core.services.sip.ISignalingService
import com.fenteno.media.core.services.sip.enums.XCallType
import com.fenteno.media.core.services.sip.events.CallEventListener
import java.net.Proxy
import javax.inject.Inject
import okhttp3.Authenticator
import org.jivesoftware.smack.packet.Message

class CallRepository @Inject constructor(
    private val context: IApplicationContext,
    private val xmppService: IXmppService,
    private val signalingService: ISignalingService,
    private val mediaRepository: IMediaRepository,
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val conferenceRepository: IConferenceRepository,
    private val endpointRepository: IEndpointRepository,
    private val callService: ICallService,
    private val localPreferenceRepository: ILocalPreferenceRepository,
    private val unknownAgentEntityFactory: UnknownAgentEntity.Factory
) : ICallRepository {
    var id: String = ""

    override fun getCurrentUser(): CurrentUserEntity
        = currentUserRepository.getCurrentUser()

    /**
     * Proxy settings come from local preferences. When none are stored, connect still gets an
     * empty proxy address, port 0 and HTTP as the proxy type.
     */
    override fun initSip(listener: ISignalingListener) {
        val currentUser = getCurrentUser()
        val endpoint = endpointRepository.getEndpoint(EndpointType.MEDIA)

        val proxyParams = localPreferenceRepository.getConnectionProxyParams()
        // Proxy authentication is used when either the username or the password is non-empty. For
        // example, username "u" with an empty password still gets a ProxyAuthenticator. When both
        // are empty, or there are no proxy settings, Authenticator.NONE is used.
        val authenticator = if (proxyParams != null
            && (proxyParams.proxyUsername.isNotEmpty() || proxyParams.proxyPassword.isNotEmpty())
        ) {
            ProxyAuthenticator(
                proxyParams.proxyUsername,
                proxyParams.proxyPassword
            )
        } else {
            Authenticator.NONE
        }

        // Logs in with the current user's id and media password to the MEDIA endpoint's host, port
        // and scheme. The listener passed in receives the signaling callbacks.
        signalingService.connect(
            userName = currentUser.id,
            password = currentUser.mediaPassword,
            hostUrl = endpoint.host,
            hostPort = endpoint.port,
            protocol = endpoint.scheme,
            signalingListener = listener,
            proxyAddress = proxyParams?.proxyAddress.orEmpty(),
            proxyPort = proxyParams?.proxyPort ?: 0,
            authenticator = authenticator,
            sslContext = context.sslContext,
            proxyType = proxyParams?.proxyType ?: Proxy.Type.HTTP
        )
    }

    /**
     * Sends a signaling INVITE carrying the local SDP offer. The arguments are forwarded
     * unchanged.
     */
    override fun call(number: String, xCallType: XCallType, serviceID: String, xCallInfo: String, localSdp: String) {
        signalingService.sendInvite(number, xCallType, serviceID, xCallInfo, localSdp)
    }

    /**
     * Starting the talk leg sends the ACK, and stopping it sends BYE, so stopTalk is the hang-up
     * for a call that is already established.
     */
    override fun startTalk() {
        signalingService.sendAck()
    }

    override fun stopTalk() {
        signalingService.sendBye()
    }

    /**
     * Ends dialing by unregistering from the signaling server rather than by sending BYE.
     */
    override fun stopDial() = signalingService.sendUnregister()

    /**
     * Answers an incoming invite with the local SDP. It identifies itself by the current user id
     * and the MEDIA endpoint host, which is looked up again on each call.
     */
    override fun sendAnswer(localSdp: String) {
        val userId = currentUserRepository.currentUserID
        val endpoint = endpointRepository.getEndpoint(EndpointType.MEDIA)
        signalingService.sendInviteOk(userId, endpoint.host, localSdp)
    }

    /**
     * Unlike sendVoiceUnavailable, this also drops the PBX connection before notifying the peer.
     * The recipient is resolved first, so the agent lookup happens while the connection is still
     * up.
     */
    override suspend fun stopCallWithError(recipientId: String, reason: CallErrorReason) {
        val recipient = agentRepository.getAgent(recipientId)

        signalingService.disconnectFromPBX()
        val callError = VoiceUnavailable(reason)
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, arrayOf(callError))
    }

    override suspend fun sendVoiceUnavailable(recipientId: String, reason: CallErrorReason) {
        val recipient = agentRepository.getAgent(recipientId)
        val callError = VoiceUnavailable(reason)
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, arrayOf(callError))
    }

    /**
     * The message carries the resolved agent's id, not the raw recipientId argument, together with
     * the current user's id as sender and the given status code.
     */
    override suspend fun sendVoiceCallEndMessage(recipientId: String, callId: String, abonentResource: String, status: Int) {
        val fromAgent = getCurrentUser()
        val toAgent = agentRepository.getAgent(recipientId)
        val callError =
            VoiceCallEnd(callId, fromAgent.id, toAgent.id, status, abonentResource)
        xmppService.sendMessageAsync(toAgent.xmppJid, Message.Type.chat, arrayOf(callError))
    }

    /**
     * The same ready-for message goes to the recipient and also to the current user's own agent
     * JID, so two sends are made per call.
     */
    override suspend fun sendReadyForMessage(recipientId: String, callId: String) {
        val currentUser = getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)
        val readyfor = VoiceReadyFor(callId)
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, arrayOf(readyfor))
        xmppService.sendMessageAsync(currentUser.agentEntity.xmppJid, Message.Type.chat, arrayOf(readyfor))
    }

    /**
     * The rejecting user's id and XMPP resource go into the message, and it is addressed to the
     * conference room's JID as groupchat.
     */
    override suspend fun sendConferenceRejectMessage(conferenceId: String) {
        val userToReject = getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)

        val voiceConferenceRejectMessage = VoiceConferenceReject(
            conferenceId = conferenceId,
            agentId = userToReject.id,
            xmppResource = userToReject.xmppResource
        )
        // The user joins the conference room before the groupchat message is sent, because XMPP
        // multi-user chat accepts room messages from occupants.
        conferenceRepository.joinToConference(userToReject.id, conferenceId, conference.xmppDomain)
        xmppService.sendMessageAsync(
            conference.xmppJid,
            Message.Type.groupchat,
            arrayOf(voiceConferenceRejectMessage)
        )
    }

    /**
     * When the data database is not available, the null-safe chain skips the insert without any
     * error, so the record is silently not cached.
     */
    override suspend fun writeCallRecordToCache(callID: String, recordID: String, recordLink: String) {
        val callRecord = dbService.dataDatabase
        callRecord?.conversationRecordDataQueries?.insert(callID, recordID, recordLink)
    }

    /**
     * Returns null when the database is unavailable or no row exists for callID. The stored
     * recordID is not carried into the returned entity, which keeps only callID and recordLink.
     */
    override suspend fun getCallRecordFromCache(callID: String): ConversationRecordEntity? {
        val callRecord = dbService.dataDatabase
        return callRecord?.conversationRecordDataQueries?.queryForId(callID)?.executeAsOneOrNull()?.let {
            ConversationRecordEntity(
                it.callID,
                it.recordLink
            )
        }
    }

    /**
     * The microphone and device checks are answered by the media repository, while everything from
     * recipientId down is answered by the call service.
     */
    override fun changeMicState(): Boolean = mediaRepository.changeMicState()

    override val micState: Boolean get() = mediaRepository.getMicState()

    override fun hasDevicesForCall() = mediaRepository.hasAudioDevicesForCall()

    override val recipientId get() = callService.recipientId

    override fun getAbonentResource() = callService.abonentResource

    override fun getCallingSupportLineId() = callService.supportLineId

    override fun hideJoinTalk() = callService.hideJoinTalk()

    override fun getCurrentCallType() = callService.currentCallType

    /**
     * Starts the call service's own call flow, which is separate from the raw signaling methods
     * above.
     */
    override fun startCall(callType: CallType, recipientId: String, supportLineId: String, withAppointed: Boolean) {
        callService.start(callType, recipientId, supportLineId, withAppointed)
    }

    override fun stopCall(byUser: Boolean, onLogout: Boolean) =
        callService.stop(byUser, onLogout)

    override fun shutDownService() { callService.stopService() }

    override suspend fun fireOnRestoreStatus() = callService.fireOnNeedRestoreStatus()

    override fun joinConfTalk(recipientId: String) { callService.joinConfTalk(recipientId) }

    override fun setCallWaitingNssAppointed() = callService.setCallWaitingNssAppointed()

    override fun getMaxConfCallCountMembers(): Int = callService.maxConfCallCountMembers

    override fun showJoinTalk(recipientId: String) = callService.showJoinTalk(recipientId)

    override fun registerCallEventListener(listener: CallEventListener) =
        callService.addCallEventListener(listener)

    override fun unregisterCallEventListener(listener: CallEventListener) =
        callService.removeCallEventListener(listener)

    /**
     * The status is stored in the call service as its raw value, and previousStatus converts it
     * back to an XmppStatus.
     */
    override fun setPreviousXmppStatus(status: XmppStatus) {
        callService.setPreviousStatus(status.value)
    }

    override fun getCurrentCallState() = callService.currentCallState

    override fun getCallDirection() = callService.currentCallDirection

    override fun setCallFreeWaitingNssAppointed() = callService.setCallFreeWaitingNssAppointed()

    /**
     * The call service's recipientId is used as a conference id here. The name is returned only
     * when the resolved conference's id differs from the all-zero id; otherwise the result is an
     * empty string.
     */
    override fun getConferenceName(): String {

        val callRecipient = conferenceRepository.getConference(callService.recipientId)
        // The all-zero id marks a conference that could not be resolved
        return if(callRecipient.id != "00000000-0000-0000-0000-000000000000")
            callRecipient.name
        else
            ""
    }

    /**
     * Resolves the recipient through the agent repository on every call, with no check of the call
     * type.
     */
    override fun getRecipientName(): String {
        val callRecipient = agentRepository.getAgent(callService.recipientId)
        // The all-zero id marks an agent that could not be resolved
        return if(callRecipient.id != "00000000-0000-0000-0000-000000000000")
            callRecipient.fullName
        else
            ""
    }

    /**
     * Picks the first non-empty field in order: post, then department name, then the counterpart's
     * short name. For example, an empty post with department "Sales" gives "Sales", even when a
     * short name is also set. During a conference the recipient entity is the unknown agent, so
     * its fields decide the result.
     */
    override fun getRecipientInfo(): String {
        val recipient = getRecipientEntity()
        return when {
            recipient.post.isNotEmpty() -> recipient.post
            recipient.departmentName.isNotNullOrEmpty() -> recipient.departmentName.toString()
            recipient.counterpartEntity.shortName.isNotEmpty() -> recipient.counterpartEntity.shortName
            else -> ""
        }
    }

    /**
     * During a conference there is no single recipient, so an unknown agent is returned. Outside a
     * conference, an empty recipientId also yields an unknown agent instead of a repository
     * lookup.
     */
    override fun getRecipientEntity(): AgentEntity {
        return if (callService.currentCallType != CallType.CONFERENCE) {
            val agentId = callService.recipientId
            if (agentId.isNotEmpty())
                agentRepository.getAgent(agentId)
            else
                unknownAgentEntityFactory.create()
        } else {
            unknownAgentEntityFactory.create()
        }
    }

    /**
     * The initiator is looked up only for conference calls. Any other call type, or an empty
     * initiator id, gives an empty string.
     */
    override fun getInitiatorName(): String {
        return if (callService.currentCallType == CallType.CONFERENCE) {
            val agentId = callService.initiatorID
            if (agentId.isNotEmpty())
                agentRepository.getAgent(agentId).fullName
            else
                ""
        } else {
            ""
        }
    }

    /**
     * Mirrors getInitiatorName but returns an entity, with an unknown agent standing in wherever
     * that method returns an empty string.
     */
    override fun getInitiatorEntity(): AgentEntity {
        return if (callService.currentCallType == CallType.CONFERENCE) {
            val agentId = callService.initiatorID
            if (agentId.isNotEmpty())
                agentRepository.getAgent(agentId)
            else
                unknownAgentEntityFactory.create()
        } else {
            unknownAgentEntityFactory.create()
        }
    }

    override fun acceptIncomingCall() { callService.acceptIncomingCall() }

    override fun rejectIncomingCall() = callService.rejectIncomingCall()

    override suspend fun callAccepted(agentId: String?, xmppResource: String?) = callService.callAccepted(agentId, xmppResource)

    override suspend fun callRejected(agentId: String?, callID: String?) = callService.callRejected(agentId, callID)

    /**
     * Only the agent id is forwarded. xCallInfo is not passed to the call service.
     */
    override suspend fun callCanceled(agentId: String?, xCallInfo: String?) = callService.callCanceled(agentId)

    /**
     * Incoming-call events are forwarded with all five nullable values unchanged, leaving null
     * handling to the call service.
     */
    override suspend fun callIncoming(
        fromAgentId: String?,
        xmppResource: String?,
        xCallInfo: String?,
        serviceId: String?,
        userId: String?
    ) = callService.callIncoming(fromAgentId, xmppResource, xCallInfo, serviceId, userId)

    override suspend fun callError(srcAgent: String, dstAgent: String, xCallInfo: String?) =
        callService.callError(srcAgent, dstAgent, xCallInfo)

    override suspend fun callExcess(srcAgent: String, dstAgent: String, xCallInfo: String?) =
        callService.callExcess(srcAgent, dstAgent, xCallInfo)

    override suspend fun callUnavailable(fromAgentId: String, reason: CallErrorReason) =
        callService.callUnavailable(fromAgentId, reason)

    /**
     * The xmppResource argument is not forwarded to the call service, and the same holds for
     * callConferenceReject below.
     */
    override suspend fun callConferenceInvite(conferenceId: String, xCallInfo: String, fromAgentId: String, xmppResource: String) =
        callService.callConferenceInvite(conferenceId, xCallInfo, fromAgentId)

    override suspend fun callConferenceInviteReject(conferenceId: String, agentId: String) =
        callService.callConferenceInviteReject(conferenceId, agentId)

    override suspend fun callConferenceInviteOk(conferenceId: String, agentId: String) =
        callService.callConferenceInviteOk(conferenceId, agentId)

    override suspend fun callConferenceStop(conferenceId: String, xmppResource: String) =
        callService.callConferenceStop(conferenceId, xmppResource)

    override suspend fun callConferenceStopPrivate(conferenceId: String) =
        callService.callConferenceStopPrivate(conferenceId)

    override suspend fun callConferenceLeave(conferenceId: String, agentId: String, xmppResource: String) =
        callService.callConferenceLeave(conferenceId, agentId, xmppResource)

    override suspend fun callConferenceAccept(conferenceId: String, fromAgentId: String, xmppResource: String) =
        callService.callConferenceAccept(conferenceId, fromAgentId, xmppResource)

    override suspend fun callConferenceReject(conferenceId: String, fromAgentId: String, xmppResource: String) =
        callService.callConferenceReject(conferenceId, fromAgentId)

    /**
     * Returns the same value as getCurrentCallType.
     */
    override fun getCallType() = callService.currentCallType

    override val initiatorID get() = callService.initiatorID

    /**
     * Maps the call service's stored raw value back to an XmppStatus. The result is null when
     * getInstanceByValue finds no matching status.
     */
    override val previousStatus: XmppStatus? get() {
        return XmppStatus.getInstanceByValue(callService.previousStatus)
    }

    /**
     * The user id and XMPP resource set here are held by the call service, which tells them apart
     * from other participants.
     */
    override fun setCurrentUserId(userId: String) {
        callService.setCurrentUserId(userId)
    }

    override fun setCurrentUserXmppResource(xmppResource: String) {
        callService.setCurrentUserXmppResource(xmppResource)
    }

    override fun getConferenceMembersInCall() = callService.conferenceMembersInCall

    /**
     * Starts or stops a private call with one agent through the call service.
     */
    override fun startCallPrivate(agentId: String) = callService.startCallPrivate(agentId)

    override fun stopCallPrivate(agentId: String) = callService.stopCallPrivate(agentId)
}
