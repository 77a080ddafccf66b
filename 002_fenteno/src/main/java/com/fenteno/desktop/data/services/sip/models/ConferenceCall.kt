/*
 * Runs one conference voice call: it dials the conference over SIP once local SDP is ready and
 * reports call events over XMPP, posting to the conference room as groupchat and sending invites
 * and private stops to single agents as chat. The outgoing send methods look up the current user
 * and the conference first, and most of them call joinToConference before they send.
 * sendCallStartMessage marks this side as initiator, and only the initiator tracks members:
 * membersInCall records who is in the call, and invitedMembers records replies to invites. The
 * handle methods and stopByNoMembersDelay update that state and return true when nobody is left or
 * everybody has rejected.
 */
package com.fenteno.desktop.data.services.sip.models

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository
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
import com.fenteno.media.data.enums.CallDirection
import com.fenteno.media.data.enums.CallErrorReason
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.sip.data.XCallType
import com.fenteno.media.data.services.sip.models.IConferenceCall
import java.util.UUID
import javax.inject.Inject
import org.jivesoftware.smack.packet.Message

/**
 * Conference flavour of Call, keyed by conferenceId, whose room and member list come from
 * conferenceRepository.
 */
class ConferenceCall(
    val conferenceId: String,
    override val initiatorId: String,
    xCallInfo: String,
    callType: CallType,
    callDirection: CallDirection
) : Call(xCallInfo, callType, callDirection), IConferenceCall {

    /**
     * Set by the inject call in init, so it is ready once construction completes.
     */
    @Inject
    lateinit var conferenceRepository: IConferenceRepository
    @Inject
    lateinit var conferenceMessageRepository: IConferenceMessageRepository

    /**
     * Set to true only by sendCallStartMessage. It decides between stop and leave in
     * sendCallEndMessage, and it makes the handle methods record replies.
     */
    var isIAmInitiator: Boolean = false
    /**
     * Until stopByNoMembersDelay sets this, rejections never end the call.
     */
    var delayAfterStartPassed: Boolean = false

    /**
     * Agent id to whether that agent is in the call. sendCallStartMessage adds each other member
     * as false, acceptance sets true, and leaving sets false again.
     */
    private val membersInCall = hashMapOf<String, Boolean>()
    /**
     * Filled only from incoming replies, so it is empty until some member answers.
     */
    private val invitedMembers = hashMapOf<String, InviteState>()

    private enum class InviteState {
        WAITING, REJECTED, IN_CALL
    }

    init {
        ConnectApplication.logicComponent.inject(this)
    }

    /**
     * The call is placed as soon as local SDP exists, with no separate dial step.
     */
    override fun onLocalSdp(localSdp: String) {
        invite(localSdp)
    }

    /**
     * Dials the conference itself instead of a person, so conferenceId "42" becomes abonent
     * "conf-42" with call type CONFERENCE.
     */
    override fun invite(localSdp: String) {
        callRepository.call(
            abonentId = "conf-$conferenceId",
            callType = XCallType.CONFERENCE,
            xCallId = "00000000-0000-0000-0000-000000000000",
            xCallInfo = xCallInfo,
            localSdp = localSdp
        )
    }

    /**
     * isIAmInitiator is set before any message goes out, so accepts that arrive while invites are
     * still being sent are already counted.
     */
    override suspend fun sendCallStartMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val messageId = UUID.randomUUID().toString()

        isIAmInitiator = true

        // Joins the room before posting to it, and the subject "call" set below stays until the
        // initiator's sendCallEndMessage clears it.
        conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)

        val conferenceCallStartMessage = ConferenceCallStart(messageId, currentUser.id, conferenceId, xCallInfo, currentUser.xmppResource)
        xmppService.sendMessageAsync(
            conference.xmppJid,
            Message.Type.groupchat,
            conferenceCallStartMessage
        )

        xmppService.setRoomSubject(
            conference.xmppJid,
            "call"
        )

        // One invite object is built and sent to every member; the current user is skipped.
        val invite = VoiceConferenceInvite(xCallInfo, conferenceId, currentUser.xmppResource)
        conference.membersIDs.forEach { memberId ->
            if (currentUser.id != memberId) {
                val memberAgent = agentRepository.getAgent(memberId)
                // The member is seeded as false before the invite is sent, so a quick accept is
                // not overwritten by this seed.
                membersInCall[memberId] = false
                xmppService.sendMessageAsync(
                    memberAgent.xmppJid,
                    Message.Type.chat,
                    invite
                )
            }
        }
    }

    /**
     * Initiator sends VoiceConferenceStop and clears the room subject; anyone else only sends
     * VoiceConferenceLeave, leaving the subject as it is.
     */
    override suspend fun sendCallEndMessage(duration: Int, byUser: Boolean) {
        if (isIAmInitiator) {
            val currentUser = currentUserRepository.getCurrentUser()
            val conference = conferenceRepository.getConference(conferenceId)
            val callStop = VoiceConferenceStop(xCallInfo, conferenceId, currentUser.xmppResource)
            conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
            xmppService.sendMessageAsync(
                conference.xmppJid,
                Message.Type.groupchat,
                callStop
            )
            // Empty subject undoes the "call" subject set in sendCallStartMessage.
            xmppService.setRoomSubject(
                conference.xmppJid,
                ""
            )
        } else {
            val currentUser = currentUserRepository.getCurrentUser()
            val conference = conferenceRepository.getConference(conferenceId)
            val callLeave = VoiceConferenceLeave(conferenceId, currentUser.id, currentUser.xmppResource, xCallInfo)
            conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
            xmppService.sendMessageAsync(
                conference.xmppJid,
                Message.Type.groupchat,
                callLeave
            )
        }
    }

    /**
     * Rejection goes to the whole room, where the initiator's handleRejectedInvite can see it.
     */
    override suspend fun sendCallRejectedMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val callReject = VoiceConferenceReject(conferenceId, currentUser.id, currentUser.xmppResource)
        conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
        xmppService.sendMessageAsync(
            conference.xmppJid,
            Message.Type.groupchat,
            callReject
        )
    }

    /**
     * Acceptance is posted to the room, and the initiator's handleAccepted marks this user as in
     * the call.
     */
    override suspend fun sendReadyForMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val callAccept = VoiceConferenceAccept(conferenceId, currentUser.id, currentUser.xmppResource)
        conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
        xmppService.sendMessageAsync(
            conference.xmppJid,
            Message.Type.groupchat,
            callAccept
        )
    }

    /**
     * Stop or leave is sent first, then the cancel notice with a fresh message id, so the room
     * gets both in that order.
     */
    override suspend fun sendCallCanceledMessage() {
        sendCallEndMessage(0, false)
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val messageId = UUID.randomUUID().toString()
        val conferenceCallCancelMessage = ConferenceCallCancel(messageId, currentUser.id, conferenceId, xCallInfo)
        conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
        xmppService.sendMessageAsync(
            conference.xmppJid,
            Message.Type.groupchat,
            conferenceCallCancelMessage
        )
    }

    /**
     * Same sequence as sendCallCanceledMessage, but the notice says that all members cancelled.
     */
    suspend fun sendCallCanceledByMembers() {
        sendCallEndMessage(0, false)
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val messageId = UUID.randomUUID().toString()
        val conferenceCallCancelMessage = ConferenceCallCancelByAllMembers(messageId, currentUser.id, conferenceId, xCallInfo)
        conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
        xmppService.sendMessageAsync(
            conference.xmppJid,
            Message.Type.groupchat,
            conferenceCallCancelMessage
        )
    }

    /**
     * Re-invites one agent directly unless membersInCall already holds true for them; agents that
     * are missing or false get the invite.
     */
    fun sendCallStartPrivate(agentId: String) {
        if (membersInCall.containsKey(agentId) && membersInCall[agentId] == true) {
            return
        }
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val invite = VoiceConferenceInvite(xCallInfo, conferenceId, currentUser.xmppResource)
        conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
        // The room join above still happens when agentId is the current user, but no invite is
        // sent then.
        if (currentUser.id != agentId) {
            val memberAgent = agentRepository.getAgent(agentId)
            xmppService.sendMessageAsync(
                memberAgent.xmppJid,
                Message.Type.chat,
                invite
            )
        }
    }

    /**
     * Sends only when the agent is recorded as true; unknown agents and false entries are skipped.
     * The map is not changed here.
     */
    fun sendCallStopPrivate(agentId: String) {
        if (membersInCall.containsKey(agentId) && membersInCall[agentId] != false) {
            val memberAgent = agentRepository.getAgent(agentId)
            val currentUser = currentUserRepository.getCurrentUser()
            val conference = conferenceRepository.getConference(conferenceId)
            val callStopPrivate = VoiceConferenceStopPrivate(conferenceId, xCallInfo)
            conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
            xmppService.sendMessageAsync(
                memberAgent.xmppJid,
                Message.Type.chat,
                callStopPrivate
            )
        }
    }

    /**
     * Relies on the room join done inside sendCallEndMessage, since it does not join again before
     * posting ConferenceCallExcess.
     */
    override suspend fun callExcess() {
        sendCallEndMessage(0, false)
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val messageId = UUID.randomUUID().toString()
        val callfailed = ConferenceCallExcess(messageId, currentUser.id, conferenceId)
        xmppService.sendMessageAsync(
            conference.xmppJid,
            Message.Type.groupchat,
            callfailed
        )
    }

    /**
     * Ends the call the usual way, then posts ConferenceCallTechnicalProblem with a fresh message
     * id.
     */
    override suspend fun sendCallErrorMessage(abonentId: String, reason: CallErrorReason) {
        sendCallEndMessage(0, false)
        val currentUser = currentUserRepository.getCurrentUser()
        val conference = conferenceRepository.getConference(conferenceId)
        val messageId = UUID.randomUUID().toString()
        val callReject = ConferenceCallTechnicalProblem(messageId, currentUser.id, conferenceId)
        conferenceRepository.joinToConference(currentUser.id, conferenceId, conference.xmppDomain)
        xmppService.sendMessageAsync(
            conference.xmppJid,
            Message.Type.groupchat,
            callReject
        )
    }

    /**
     * Returns only the agents recorded as true; order follows the HashMap and is not fixed.
     */
    fun getMembersInCall(): List<String> {
        return membersInCall.filter { it.value }.keys.toList()
    }

    /**
     * Returns true only when the reply is for this conference and this side is the initiator; both
     * maps then mark the agent in the call.
     */
    override suspend fun handleAccepted(conferenceId: String, agentId: String): Boolean {
        if (conferenceId != this.conferenceId) return false
        if (isIAmInitiator) {
            membersInCall[agentId] = true
            invitedMembers[agentId] = InviteState.IN_CALL
            return true
        }
        return false
    }

    /**
     * Overwrites whatever state the agent had, so it can turn a REJECTED or IN_CALL entry back
     * into WAITING.
     */
    override suspend fun handleAcceptedInviteOk(conferenceId: String, agentId: String) {
        if (conferenceId != this.conferenceId) return
        if (isIAmInitiator) {
            invitedMembers[agentId] = InviteState.WAITING
        }
    }

    /**
     * Example after the delay: {a: REJECTED, b: WAITING}. b rejects, nothing non-rejected remains,
     * and the method returns true. Before the delay it always returns false.
     */
    override suspend fun handleRejectedInvite(conferenceId: String, agentId: String): Boolean {
        if (conferenceId != this.conferenceId) return false
        if (isIAmInitiator) {
            invitedMembers[agentId] = InviteState.REJECTED
            if (delayAfterStartPassed) {
                val cntLeft = invitedMembers.values.filter { it != InviteState.REJECTED }
                return cntLeft.isEmpty()
            }
        }
        return false
    }

    /**
     * Sets the flag even for non-initiators. For the initiator, an empty invitedMembers (no
     * replies yet) also yields true, because no non-rejected entry exists.
     */
    fun stopByNoMembersDelay(): Boolean {
        delayAfterStartPassed = true
        if (isIAmInitiator) {
            val cntLeft = invitedMembers.values.filter { it != InviteState.REJECTED }
            return cntLeft.isEmpty()
        }
        return false
    }

    /**
     * Example: {a: true, b: false}. a leaves, no true value remains, and the method returns true.
     * An agent not yet in the map is added as false.
     */
    override suspend fun handleMemberLeft(conferenceId: String, agentId: String): Boolean {
        if (conferenceId != this.conferenceId) return false
        if (isIAmInitiator) {
            membersInCall[agentId] = false
            val cntLeft = membersInCall.values.filter { it }
            return cntLeft.isEmpty()
        }
        return false
    }
}
