/*
 * Models one voice conference call on top of the shared Call base, turning its lifecycle events
 * into XMPP messages for the conference room and its members, and tracking who has joined.
 * Starting the call marks this client as initiator, posts a start notice to the room's group chat,
 * sets the room subject and sends a private invite to each other member. Replies arrive through
 * the handle methods, which act only on the initiator side: they update membersInCall and
 * invitedMembers, and their Boolean results report when the call has nobody left. The cancel,
 * members-cancel, excess and error paths first send the stop or leave message and then post their
 * own group-chat notice.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallCancel
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallCancelByAllMembers
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallExcess
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallStart
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallTechnicalProblem
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceAccept
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceInvite
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceLeave
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceReject
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceStop
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceStopPrivate
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.enums.XCallType
import com.fenteno.media.core.services.sip.models.IConferenceCall

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.UUID

import org.jivesoftware.smack.packet.Message

/**
 * Built through Factory, with the call-specific values assisted and the repositories and XMPP
 * service injected. The last four repositories go straight to the Call base, and callRepository,
 * currentUserRepository and xCallInfo used below come from there.
 */
class ConferenceCall @AssistedInject constructor(
    @Assisted("conferenceId") val conferenceId: String,
    @Assisted("initiatorId") override val initiatorId: String,
    @Assisted("xCallInfo") xCallInfo: String,
    @Assisted callType: CallType,
    @Assisted callDirection: CallDirection,
    private val conferenceRepository: IConferenceRepository,
    private val agentRepository: IAgentRepository,
    private val xmppService: IXmppService,
    callRepository: ICallRepository,
    currentUserRepository: ICurrentUserRepository,
    iceServerRepository: IIceServerRepository,
    callAcceptRepository: ICallAcceptRepository
) : Call(
    xCallInfo,
    callType,
    callDirection,
    callRepository,
    currentUserRepository,
    iceServerRepository,
    callAcceptRepository
), IConferenceCall {

    /**
     * The local SDP produced by the media layer is passed straight on as the offer, so generating
     * it is what places the outgoing conference call.
     */
    override fun onLocalSdp(localSdp: String) {
        invite(localSdp)
    }

    override fun invite(localSdp: String) {
        // The callee is addressed as the conference id with a conf- prefix, so id 42 becomes
        // conf-42, and the call is typed CONFERENCE.
        callRepository.call("conf-$conferenceId", XCallType.CONFERENCE, "00000000-0000-0000-0000-000000000000", xCallInfo, localSdp)
    }

    override suspend fun sendCallStartMessage() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val messageId = UUID.randomUUID().toString()
        // Set before any message goes out, so the handle methods, which do nothing unless this
        // flag is true, treat later replies as arriving at the initiator.
        isIAmInitiator = true
        conferenceRepository.joinToConference(currentUserEntity.id, conferenceId, conference.xmppDomain)
        val conferenceCallStart = ConferenceCallStart(
            messageId,
            currentUserEntity.id,
            conferenceId,
            xCallInfo,
            currentUserEntity.xmppResource
        )
        // The start notice goes to the room as groupchat, and the room subject is then set to
        // call; the initiator branch of sendCallEndMessage clears it back to an empty string.
        xmppService.sendMessageAsync(conference.xmppJid, Message.Type.groupchat, arrayOf(conferenceCallStart))
        xmppService.setRoomSubject(conference.xmppJid, "call")
        val voiceConferenceInvite = VoiceConferenceInvite(
            xCallInfo,
            conferenceId,
            currentUserEntity.xmppResource
        )
        // Every member except the current user is recorded in membersInCall as false and gets a
        // private chat invite, so getMembersInCall stays empty until handleAccepted flips entries
        // to true. With members A, B and C and current user A, only B and C are invited and
        // tracked.
        for (memberId in conference.membersIDs) {
            if (currentUserEntity.id == memberId) continue
            val memberAgent = agentRepository.getAgent(memberId)
            membersInCall[memberId] = false
            xmppService.sendMessageAsync(memberAgent.xmppJid, Message.Type.chat, arrayOf(voiceConferenceInvite))
        }
    }

    override suspend fun sendCallEndMessage(duration: Int, byUser: Boolean) {
        // The initiator ends the call for everyone with a stop and clears the room subject, while
        // any other participant only announces its own leave. The duration and byUser arguments do
        // not change which message is sent.
        if (isIAmInitiator) {
            val currentUser = currentUserRepository.getCurrentUser()
            val conference = conferenceRepository.getConference(conferenceId)
            val voiceConferenceStop = VoiceConferenceStop(
                xCallInfo,
                conferenceId,
                currentUser.xmppResource
            )
            conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
            xmppService.sendMessageAsync(conference.xmppJid, Message.Type.groupchat, arrayOf(voiceConferenceStop))
            xmppService.setRoomSubject(conference.xmppJid, "")
        } else {
            val currentUser = currentUserRepository.getCurrentUser()
            val conference = conferenceRepository.getConference(conferenceId)
            val voiceConferenceLeave = VoiceConferenceLeave(
                conferenceId,
                currentUser.id,
                currentUser.xmppResource,
                xCallInfo
            )
            conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
            xmppService.sendMessageAsync(conference.xmppJid, Message.Type.groupchat, arrayOf(voiceConferenceLeave))
        }
    }

    /**
     * The rejection is posted to the room as groupchat rather than sent to the initiator directly,
     * after joining the room as the other senders do.
     */
    override suspend fun sendCallRejectedMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val voiceConferenceReject = VoiceConferenceReject(
            conferenceId,
            currentUser.id,
            currentUser.xmppResource
        )
        conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
        xmppService.sendMessageAsync(conference.xmppJid, Message.Type.groupchat, arrayOf(voiceConferenceReject))
    }

    /**
     * Announces this user's acceptance to the room group chat with its id and XMPP resource.
     */
    override suspend fun sendReadyForMessage() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val voiceConferenceAccept = VoiceConferenceAccept(
            conferenceId,
            currentUserEntity.id,
            currentUserEntity.xmppResource
        )
        conferenceRepository.joinToConference(currentUserEntity.id, conferenceId, conference.xmppDomain)
        xmppService.sendMessageAsync(conference.xmppJid, Message.Type.groupchat, arrayOf(voiceConferenceAccept))
    }

    override suspend fun sendCallCanceledMessage() {
        // Stop or leave is sent first, so room members see the call end before the cancel notice.
        // sendCallCanceledByMembers, callExcess and sendCallErrorMessage use the same order.
        sendCallEndMessage(0, false)
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val messageId = UUID.randomUUID().toString()
        val conferenceCallCancelMessage = ConferenceCallCancel(
            messageId,
            currentUserEntity.id,
            conferenceId,
            xCallInfo
        )
        conferenceRepository.joinToConference(currentUserEntity.id, conferenceId, conference.xmppDomain)
        xmppService.sendMessageAsync(conference.xmppJid, Message.Type.groupchat, arrayOf(conferenceCallCancelMessage))
    }

    override suspend fun sendCallCanceledByMembers() {
        // Differs from sendCallCanceledMessage only in the type of notice posted after the stop or
        // leave.
        sendCallEndMessage(0, false)
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val messageId = UUID.randomUUID().toString()
        val conferenceCallCancelMessage = ConferenceCallCancelByAllMembers(
            messageId,
            currentUserEntity.id,
            conferenceId,
            xCallInfo
        )
        conferenceRepository.joinToConference(currentUserEntity.id, conferenceId, conference.xmppDomain)
        xmppService.sendMessageAsync(conference.xmppJid, Message.Type.groupchat, arrayOf(conferenceCallCancelMessage))
    }

    override fun sendCallStartPrivate(agentId: String) {
        // An agent already marked true in membersInCall is not invited again. An unknown agent, or
        // one marked false, gets a new private invite.
        if (membersInCall.containsKey(agentId) && membersInCall[agentId] == true) {
            return
        }
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val voiceConferenceInvite = VoiceConferenceInvite(
            xCallInfo,
            conferenceId,
            currentUserEntity.xmppResource
        )
        conferenceRepository.joinToConference(currentUserEntity.id, conferenceId, conference.xmppDomain)
        // The room is joined before this check, so even a self-targeted call still joins, but no
        // invite is sent to oneself.
        if (currentUserEntity.id != agentId) {
            val memberAgent = agentRepository.getAgent(agentId)
            xmppService.sendMessageAsync(memberAgent.xmppJid, Message.Type.chat, arrayOf(voiceConferenceInvite))
        }
    }

    override fun sendCallStopPrivate(agentId: String) {
        // Only members known to be in the call get the private stop
        if (!membersInCall.containsKey(agentId) || membersInCall[agentId] == false) {
            return
        }
        // The private stop goes to the agent's own JID as chat, not to the room.
        val memberAgent = agentRepository.getAgent(agentId)
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val callStopPrivate = VoiceConferenceStopPrivate(
            conferenceId,
            xCallInfo
        )
        conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
        xmppService.sendMessageAsync(memberAgent.xmppJid, Message.Type.chat, arrayOf(callStopPrivate))
    }

    override suspend fun callExcess() {
        // The excess notice is posted without its own joinToConference call; the only join before
        // it is the one made inside sendCallEndMessage.
        sendCallEndMessage(0, false)
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val messageId = UUID.randomUUID().toString()
        val excessCallMessage = ConferenceCallExcess(
            messageId,
            currentUserEntity.id,
            conferenceId
        )
        xmppService.sendMessageAsync(conference.xmppJid, Message.Type.groupchat, arrayOf(excessCallMessage))
    }

    override suspend fun sendCallErrorMessage(
        abonentId: String,
        reason: CallErrorReason
    ) {
        // abonentId and reason are not put into the technical-problem message, which carries only
        // a fresh message id, the sender and the conference.
        sendCallEndMessage(0, false)
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val messageId = UUID.randomUUID().toString()
        val errorCallMessage = ConferenceCallTechnicalProblem(
            messageId,
            currentUserEntity.id,
            conferenceId
        )
        conferenceRepository.joinToConference(currentUserEntity.id, conferenceId, conference.xmppDomain)
        xmppService.sendMessageAsync(conference.xmppJid, Message.Type.groupchat, arrayOf(errorCallMessage))
    }

    override suspend fun handleAccepted(conferenceId: String, agentId: String): Boolean {
        // Events for a different conference are ignored and report false.
        if (conferenceId != this.conferenceId) {
            return false
        }
        if (isIAmInitiator) {
            // Accepting updates both maps, so the agent counts in getMembersInCall and no longer
            // lets the all-rejected checks pass. True means the initiator recorded the acceptance.
            membersInCall[agentId] = true
            invitedMembers[agentId] = InviteState.IN_CALL
            return true
        }
        return false
    }

    override suspend fun handleAcceptedInviteOk(conferenceId: String, agentId: String){
        if (conferenceId != this.conferenceId) {
            return
        }
        if (isIAmInitiator) {
            // Registers the agent as WAITING, which keeps the all-rejected checks false until that
            // agent rejects.
            invitedMembers[agentId] = InviteState.WAITING
        }
    }

    override suspend fun handleRejectedInvite(conferenceId: String, agentId: String): Boolean {
        if (conferenceId != this.conferenceId) {
            return false
        }
        if (isIAmInitiator) {
            invitedMembers[agentId] = InviteState.REJECTED
            // Before the start delay has passed, a rejection never ends the call. Afterwards the
            // method returns true only if no entry is WAITING or IN_CALL: B REJECTED and C WAITING
            // gives false, and once C also rejects it gives true.
            if (delayAfterStartPassed)
                return invitedMembers.values.filter { it != InviteState.REJECTED }.isEmpty()
            return false
        }
        return false
    }

    // Returns true when every invited member has rejected the call
    override fun stopByNoMembersDelay(): Boolean{
        // The flag is set first so that later rejections in handleRejectedInvite can end the call
        // on their own. For the initiator the result is also true while invitedMembers is still
        // empty, because filtering an empty map leaves nothing; this happens when no member has
        // replied at all.
        delayAfterStartPassed = true
        if (isIAmInitiator) {
            return invitedMembers.values.filter { it != InviteState.REJECTED }.isEmpty()
        }
        return false
    }

    override suspend fun handleMemberLeft(conferenceId: String, agentId: String): Boolean {
        if (conferenceId != this.conferenceId) {
            return false
        }
        if (isIAmInitiator) {
            // Returns true once no entry in membersInCall is true. For example, if B has left and
            // C was never accepted, the result is true.
            membersInCall[agentId] = false
            return membersInCall.values.filter { it == true }.isEmpty()
        }
        return false
    }

    override fun getMembersInCall(): List<String> {
        // Keys in membersInCall whose value is true, taken in HashMap iteration order, so the list
        // order is not defined.
        return membersInCall.filter { it.value == true }.keys.toList()
    }

    /**
     * Set only by sendCallStartMessage. It stays false on receiving clients, where the handle
     * methods do nothing.
     */
    var isIAmInitiator = false

    /**
     * Set by stopByNoMembersDelay and never reset in this class.
     */
    var delayAfterStartPassed: Boolean = false

    private enum class InviteState{
        WAITING, REJECTED, IN_CALL
    }

    /**
     * Maps each agent id to whether that agent is in the call: false on start, true on accept,
     * false again on leave.
     */
    private val membersInCall = hashMapOf<String, Boolean>()

    /**
     * Maps each agent id to the last reported invite state. An entry appears only when a reply for
     * that agent arrives.
     */
    private val invitedMembers = hashMapOf<String, InviteState>()

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("conferenceId") conferenceId: String,
            @Assisted("initiatorId") initiatorId: String,
            @Assisted("xCallInfo") xCallInfo: String,
            @Assisted callType: CallType,
            @Assisted callDirection: CallDirection,
        ): ConferenceCall
    }
}
