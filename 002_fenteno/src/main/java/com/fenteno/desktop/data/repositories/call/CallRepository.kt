/*
 * Connects the app's call features to three layers: SIP signaling through signalingService, XMPP
 * control messages through xmppService, and the call state held by callService. initSip opens the
 * signaling connection with the user's credentials, the media endpoint and an optional proxy. The
 * call, sendAnswer, startTalk and stopTalk methods then send SIP INVITE, OK, ACK and BYE. Outgoing
 * control messages are built as XMPP payloads and addressed to a JID found through agentRepository
 * or conferenceRepository, while incoming call events are passed on to callService. The getters
 * read recipient, initiator, type and state from callService and turn them into display names and
 * agent entities; recording links are cached in the local database by call id.
 */
package com.fenteno.desktop.data.repositories.call

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.ISSLContext
import com.fenteno.desktop.data.enums.EndpointType
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.data.repositories.media.IMediaRepository
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.data.services.api.authenticator.ProxyAuthenticator
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.messages.VoiceCallEnd
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceReject
import com.fenteno.desktop.data.services.xmpp.messages.VoiceReadyFor
import com.fenteno.desktop.data.services.xmpp.messages.VoiceUnavailable
import com.fenteno.desktop.domain.entities.ConversationRecordEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.UnknownAgentEntity
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.media.data.enums.CallDirection
import com.fenteno.media.data.enums.CallErrorReason
import com.fenteno.media.data.enums.CallState
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.call.ICallService
import com.fenteno.media.data.services.sip.ISignalingListener
import com.fenteno.media.data.services.sip.ISignalingService
import com.fenteno.media.data.services.sip.data.XCallType
import com.fenteno.media.data.services.sip.events.CallEventListener

import java.util.Locale

import okhttp3.Authenticator

import org.jivesoftware.smack.packet.Message

/**
 * Holds no call state of its own apart from id; the state behind every getter lives in
 * callService, so the getters return whatever the current or last call set there.
 */
class CallRepository(
    private val context: ApplicationContext,
    private val xmppService: XmppService,
    private val signalingService: ISignalingService,
    private val mediaRepository: IMediaRepository,
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val conferenceRepository: IConferenceRepository,
    private val endpointRepository: IEndpointRepository,
    private val callService: ICallService,
    private val localPreferenceRepository: ILocalPreferenceRepository,
): ICallRepository {
    var id: String = ""

    /**
     * Reads the current user, the MEDIA endpoint and the saved proxy settings at call time, so
     * changed preferences take effect only on the next initSip.
     */
    override fun initSip(listener: ISignalingListener) {
        val currentUser = currentUserRepository.getCurrentUser()
        val sipEndpoint = endpointRepository.getEndpoint(EndpointType.MEDIA)
        val proxyInfo = localPreferenceRepository.connectionProxyParams
        // Picks the proxy authenticator through an immediately invoked lambda. With proxy params
        // where username is "u" and password is "", ProxyAuthenticator is used. When both are
        // empty or there are no params, Authenticator.NONE is used.
        val proxyAuthenticator = { if (proxyInfo != null && (proxyInfo.proxyUsername.isNotEmpty() || proxyInfo.proxyPassword.isNotEmpty())) {
            ProxyAuthenticator(proxyInfo.proxyUsername, proxyInfo.proxyPassword)
        } else {
            Authenticator.NONE
        } }.invoke()
        // Without proxy params it passes "" as address and 0 as port. The sslContext cast throws
        // ClassCastException if the context's sslContext is not an ISSLContext.
        signalingService.connect(currentUser.id, currentUser.mediaPassword, sipEndpoint.host, sipEndpoint.port, listener,
            proxyInfo?.proxyAddress ?: "", proxyInfo?.proxyPort ?: 0, proxyAuthenticator, context.sslContext as ISSLContext)
    }

    /**
     * Sends an INVITE carrying the caller's local SDP; the call type, service id and call info
     * travel with it unchanged.
     */
    override fun call(number: String, xCallType: XCallType, serviceID: String, xCallInfo: String, localSdp: String) {
        signalingService.sendInvite(number, xCallType, serviceID, xCallInfo, localSdp)
    }

    /**
     * Sends the SIP ACK that confirms the session once it has been answered.
     */
    override fun startTalk() {
        signalingService.sendAck()
    }

    override fun changeMicState(): Boolean {
        return mediaRepository.changeMicState()
    }

    override fun getMicState(): Boolean {
        return mediaRepository.getMicState()
    }

    override fun hasDevicesForCall(): Boolean {
        return mediaRepository.hasAudioDevicesForCall()
    }

    /**
     * Ends an established session with BYE; stopDial below sends an unregister instead.
     */
    override fun stopTalk() {
        signalingService.sendBye()
    }

    override fun stopDial() {
        signalingService.sendUnregister()
    }

    /**
     * Answers an incoming INVITE with OK carrying the current user id, the media host and the
     * local SDP; unlike initSip, no port is passed here.
     */
    override fun sendAnswer(localSdp: String) {
        val currentUserId = currentUserRepository.getCurrentUserID()
        val sipEndpoint = endpointRepository.getEndpoint(EndpointType.MEDIA)
        signalingService.sendInviteOk(currentUserId, sipEndpoint.host, localSdp)
    }

    /**
     * Resolves the recipient before disconnecting from the PBX, so if getAgent throws, the
     * connection stays up and no message is sent. After disconnecting, the peer is told why
     * through an XMPP VoiceUnavailable chat message.
     */
    override suspend fun stopCallWithError(recipientId: String, reason: CallErrorReason) {
        val recipient = agentRepository.getAgent(recipientId)
        signalingService.disconnectFromPBX()
        val callUnavailable = VoiceUnavailable(reason)
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, callUnavailable)
    }

    /**
     * Same notification as stopCallWithError, but the signaling connection is left untouched.
     */
    override suspend fun sendVoiceUnavailable(recipientId: String, reason: CallErrorReason) {
        val recipient = agentRepository.getAgent(recipientId)
        val callUnavailable = VoiceUnavailable(reason)
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, callUnavailable)
    }

    /**
     * The call-end payload carries the call id, the sender's and recipient's ids, the numeric
     * status and the peer's resource as given by the caller.
     */
    override suspend fun sendVoiceCallEndMessage(
        recipientId: String,
        callId: String,
        abonentResource: String,
        status: Int
    ) {
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)

        val callEnd = VoiceCallEnd(callId, currentUser.id, recipient.id, status, abonentResource)
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, callEnd)
    }

    /**
     * The same ready-for payload is sent twice, first to the recipient and then to the current
     * user's own agent JID.
     */
    override suspend fun sendReadyForMessage(recipientId: String, callId: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)

        val readyFor = VoiceReadyFor(callId)
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, readyFor)
        xmppService.sendMessageAsync(currentUser.agentEntity.xmppJid, Message.Type.chat, readyFor)
    }

    /**
     * Joins the conference room before sending, because the reject goes out as a groupchat message
     * to the room JID. It carries the conference id, user id and this client's XMPP resource.
     */
    override suspend fun sendConferenceRejectMessage(conferenceId: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)

        val reject = VoiceConferenceReject(conferenceId, currentUser.id, currentUser.xmppResource)
        conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
        xmppService.sendMessageAsync(conference.xmppJid, Message.Type.groupchat, reject)
    }

    /**
     * If dataDatabase is null, the safe calls skip the insert and nothing reports it.
     */
    override suspend fun writeCallRecordToCache(callID: String, recordID: String, recordLink: String) {
        dbService.dataDatabase?.conversationRecordDataQueries?.insert(callID, recordID, recordLink)
    }

    /**
     * Returns null when the database is absent or no row matches. executeAsOneOrNull throws if
     * more than one row matches the call id. Only callID and recordLink go into the entity.
     */
    override suspend fun getCallRecordFromCache(callID: String): ConversationRecordEntity? {
        return dbService.dataDatabase?.conversationRecordDataQueries?.queryForId(callID)?.executeAsOneOrNull()?.let {
            ConversationRecordEntity(it.callID, it.recordLink)
        }
    }

    override fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    /**
     * The recipient id is an agent id for direct calls but a conference id for conference calls,
     * as getRecipientName shows.
     */
    override fun getRecipientId(): String {
        return callService.recipientId
    }

    override fun getAbonentResource(): String {
        return callService.abonentResource
    }

    override fun getCallingSupportLineId(): String {
        return callService.supportLineId
    }
    override fun hideJoinTalk() {
        callService.hideJoinTalk()
    }

    override fun getCurrentCallType(): CallType {
        return callService.getCurrentCallType()
    }

    override fun startCall(callType: CallType, recipientId: String, supportLineId: String, withAppointed: Boolean) {
        callService.start(callType, recipientId, supportLineId, withAppointed)
    }

    /**
     * Forwards whether the stop came from the user and whether it happens on logout.
     */
    override fun stopCall(byUser: Boolean, onLogout: Boolean) {
        callService.stop(byUser, onLogout)
    }

    override fun shutDownService() {
        callService.stopService()
    }

    override suspend fun fireOnRestoreStatus() {
        callService.fireOnNeedRestoreStatus()
    }

    override fun joinConfTalk(recipientId: String) {
        callService.joinConfTalk(recipientId)
    }

    override fun setCallWaitingNssAppointed() {
        callService.setCallWaitingNssAppointed()
    }

    override fun getMaxConfCallCountMembers(): Int {
        return callService.getMaxConfCallCountMembers()
    }

    override fun showJoinTalk(recipientId: String) {
        callService.showJoinTalk(recipientId)
    }
    override fun registerCallEventListener(listener: CallEventListener) {
        callService.addCallEventListener(listener)
    }

    override fun unregisterCallEventListener(listener: CallEventListener) {
        callService.removeCallEventListener(listener)
    }

    /**
     * Stores the status as its numeric value; getPreviousStatus maps it back.
     */
    override fun setPreviousXmppStatus(status: XmppStatus) {
        callService.setPreviousStatus(status.value)
    }

    override fun getCurrentCallState(): CallState {
        return callService.getCurrentCallState()
    }

    override fun getCallDirection(): CallDirection {
        return callService.getCurrentCallDirection()
    }

    override fun setCallFreeWaitingNssAppointed() {
        callService.setCallFreeWaitingNssAppointed()
    }

    /**
     * The order of checks matters. A call in state NONE yields "" before its type is looked at.
     */
    override fun getRecipientName(): String {
        return when {
            callService.getCurrentCallState() == CallState.NONE -> ""
            // For conferences, recipientId is looked up as a conference. If the returned
            // conference's id is the all-zero id, the name is "".
            callService.getCurrentCallType() == CallType.CONFERENCE -> conferenceRepository.getConference(callService.recipientId).let { if (it.id != "00000000-0000-0000-0000-000000000000") it.name else "" }
            // Echo calls show a translated label, uppercased in the default locale, instead of a
            // person's name.
            callService.getCurrentCallType() == CallType.ECHO -> tr("talkpanel.talking_info").uppercase(Locale.getDefault())
            else -> agentRepository.getAgent(callService.recipientId).let { if (it.id != "00000000-0000-0000-0000-000000000000") it.fullName else "" }
        }
    }

    /**
     * Returns the first non-empty of post, department name and counterpart short name, else "".
     * For example, post "" with a null department name falls through to the counterpart's
     * shortName. For conference calls the entity is an UnknownAgentEntity, so its own defaults
     * decide the result.
     */
    override fun getRecipientInfo(): String {
        return getRecipientEntity().let {
            when {
                it.post.isNotEmpty() -> {
                    it.post
                }
                it.departmentName.isNotNullOrEmpty() -> {
                    it.departmentName.toString()
                }
                it.counterpartEntity.shortName.isNotEmpty() -> {
                    it.counterpartEntity.shortName
                }
                else -> {
                    ""
                }
            }
        }
    }

    /**
     * Conference calls never look up an agent, since recipientId then holds a conference id. An
     * empty id also returns UnknownAgentEntity without a repository call.
     */
    override fun getRecipientEntity(): AgentEntity {
        return if (callService.getCurrentCallType() == CallType.CONFERENCE) {
            UnknownAgentEntity()
        } else {
            val recipientId = callService.recipientId
            if (recipientId.isNotEmpty()) {
                agentRepository.getAgent(recipientId)
            } else {
                UnknownAgentEntity()
            }
        }
    }

    /**
     * An initiator name exists only for conference calls; any other type, or an empty initiator
     * id, gives "".
     */
    override fun getInitiatorName(): String {
        return if (callService.getCurrentCallType() == CallType.CONFERENCE) {
            val callInitiatorId = callService.getInitiatorID()
            if (callInitiatorId.isNotEmpty()) {
                val initiatorAgent = agentRepository.getAgent(callInitiatorId)
                initiatorAgent.fullName
            } else ""
        } else ""
    }

    /**
     * Mirrors getInitiatorName but returns the entity, using UnknownAgentEntity where that method
     * returns "".
     */
    override fun getInitiatorEntity(): AgentEntity {
        return if (callService.getCurrentCallType() == CallType.CONFERENCE) {
            val callInitiatorId = callService.getInitiatorID()
            if (callInitiatorId.isNotEmpty()) {
                agentRepository.getAgent(callInitiatorId)
            } else {
                UnknownAgentEntity()
            }
        } else UnknownAgentEntity()
    }

    override fun acceptIncomingCall() {
        callService.acceptIncomingCall()
    }

    override fun rejectIncomingCall() {
        callService.rejectIncomingCall()
    }

    /**
     * Incoming signaling and XMPP events from here down are handed to callService, which decides
     * how the call state changes.
     */
    override suspend fun callAccepted(agentId: String?, xmppResource: String?) {
        callService.callAccepted(agentId, xmppResource)
    }

    override suspend fun callRejected(agentId: String?, callID: String?) {
        callService.callRejected(agentId, callID)
    }

    override suspend fun callCanceled(agentId: String?, xCallInfo: String?) {
        callService.callCanceled(agentId)
    }

    override suspend fun callIncoming(
        fromAgentId: String?,
        xmppResource: String?,
        xCallInfo: String?,
        serviceId: String?,
        userId: String?
    ) {
        callService.callIncoming(fromAgentId, xmppResource, xCallInfo, serviceId, userId)
    }

    override suspend fun callError(srcAgent: String, dstAgent: String, xCallInfo: String?) {
        callService.callError(srcAgent, dstAgent, xCallInfo)
    }

    override suspend fun callExcess(srcAgent: String, dstAgent: String, xCallInfo: String?) {
        callService.callExcess(srcAgent, dstAgent, xCallInfo)
    }

    override suspend fun callUnavailable(fromAgentId: String, reason: CallErrorReason) {
        callService.callUnavailable(fromAgentId, reason)
    }

    override suspend fun callConferenceInvite(conferenceId: String, xCallInfo: String, fromAgentId: String, xmppResource: String) {
        callService.callConferenceInvite(conferenceId, xCallInfo, fromAgentId)
    }

    override suspend fun callConferenceInviteReject(conferenceId: String, agentId: String) {
        callService.callConferenceInviteReject(conferenceId, agentId)
    }

    override suspend fun callConferenceInviteOk(conferenceId: String, agentId: String) {
        callService.callConferenceInviteOk(conferenceId, agentId)
    }

    override suspend fun callConferenceStop(conferenceId: String, xmppResource: String) {
        callService.callConferenceStop(conferenceId, xmppResource)
    }

    override suspend fun callConferenceStopPrivate(conferenceId: String) {
        callService.callConferenceStopPrivate(conferenceId)
    }

    override suspend fun callConferenceLeave(conferenceId: String, agentId: String, xmppResource: String) {
        callService.callConferenceLeave(conferenceId, agentId, xmppResource)
    }

    override suspend fun callConferenceAccept(conferenceId: String, fromAgentId: String, xmppResource: String) {
        callService.callConferenceAccept(conferenceId, fromAgentId, xmppResource)
    }

    override suspend fun callConferenceReject(conferenceId: String, fromAgentId: String, xmppResource: String) {
        callService.callConferenceReject(conferenceId, fromAgentId)
    }

    /**
     * Returns the same value as getCurrentCallType.
     */
    override fun getCallType(): CallType {
        return callService.getCurrentCallType()
    }

    override fun getInitiatorID(): String {
        return callService.getInitiatorID()
    }

    /**
     * XmppStatus.getInstanceByValue may give null, for example when no status was stored or the
     * stored value matches no entry.
     */
    override fun getPreviousStatus(): XmppStatus? {
        return callService.getPreviousStatus().let { XmppStatus.getInstanceByValue(it) }
    }

    override fun setCurrentUserId(userId: String) {
        callService.setCurrentUserId(userId)
    }

    override fun setCurrentUserXmppResource(xmppResource: String) {
        callService.setCurrentUserXmppResource(xmppResource)
    }

    /**
     * May return null, as callService's result is passed through unchanged.
     */
    override fun getConferenceMembersInCall(): List<String>? {
        return callService.getConferenceMembersInCall()
    }

    /**
     * Starts a private call with the given agent through callService; stopCallPrivate ends it for
     * the same agent id.
     */
    override fun startCallPrivate(agentId: String) {
        callService.startCallPrivate(agentId)
    }

    override fun stopCallPrivate(agentId: String) {
        callService.stopCallPrivate(agentId)
    }
}
