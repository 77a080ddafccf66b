/*
 * Drives a support-line call between the current user and one recipient agent. Constructing it
 * joins the current user to an XMPP room for the support line, and each override then reports a
 * call event: most as group-chat messages to the support line's JID, some as direct chat to the
 * recipient, the rest through the call repository. The support line, current user and recipient
 * are looked up again inside each method rather than kept as state.
 */
package com.fenteno.desktop.data.services.sip.models

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.services.xmpp.messages.CallCanceled
import com.fenteno.desktop.data.services.xmpp.messages.CallEnd
import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.data.services.xmpp.messages.CallRejected
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.CallTalkStart
import com.fenteno.desktop.data.services.xmpp.messages.VoiceInvite
import com.fenteno.media.data.enums.CallDirection
import com.fenteno.media.data.enums.CallErrorReason
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.sip.data.XCallType

import java.util.UUID

import javax.inject.Inject

import org.jivesoftware.smack.packet.Message

/**
 * recipientId is the agent every event names as the other party, and withAppointed only decides
 * which call-start message sendCallStartMessage posts.
 */
class ReceivedSupportLineCall(
    private val supportLineId: String,
    private val recipientId: String,
    xCallInfo: String,
    callType: CallType,
    callDirection: CallDirection,
    private val withAppointed: Boolean = false
) : SupportLineCall(supportLineId, xCallInfo, callType, callDirection) {

    /**
     * Set in its initializer rather than injected, and declared above the init block so it already
     * holds a value when init reads it; placed below init, it would still be null there.
     */
    override val supportLineRepository: ISupportLineRepository = ConnectApplication.logicComponent.getSupportLineRepository()
    @Inject
    lateinit var supportLineMessageRepository: ISupportLineMessageRepository

    init {
        // Injection runs before any lookup below, so the lateinit repository and other injected
        // members are ready once the constructor finishes.
        ConnectApplication.logicComponent.inject(this)

        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val currentUser = currentUserRepository.currentUser
        // The room name joins the user id and support line id with a dash, so user "u1" on line
        // "s7" joins "u1-s7".
        supportLineRepository.joinToSupportLineRoom(
            currentUser.xmppResource,
            "${currentUser.id}-${supportLine.id}",
            currentUser.agentEntity.xmppDomain
        )
    }

    override suspend fun sendCallStartMessage() {
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val messageId = UUID.randomUUID().toString()
        val currentUser = currentUserRepository.currentUser
        val recipient = agentRepository.getAgent(recipientId)

        // With withAppointed true the start message takes the support line id early and has no
        // null slot; otherwise the null goes in the fourth position and the line id moves after
        // the two agent ids.
        if (withAppointed) {
            val callStart = CallStartWithNss(
                messageId,
                supportLine.id,
                currentUser.agentEntity.id,
                recipientId,
                currentUser.agentEntity.id,
                xCallInfo,
                currentUser.xmppResource
            )
            xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, callStart)
        } else {
            val callStart = CallStartWithoutNss(
                messageId,
                currentUser.agentEntity.id,
                recipientId,
                null,
                currentUser.agentEntity.id,
                supportLine.id,
                xCallInfo,
                currentUser.xmppResource
            )
            xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, callStart)
        }

        // The invite follows the room announcement and goes as a direct chat to the recipient's
        // own JID rather than to the room.
        val invite = VoiceInvite(
            xCallInfo,
            supportLine.id,
            currentUser.agentEntity.id,
            "00000000-0000-0000-0000-000000000000"
        )
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, invite)
    }

    override fun invite(localSdp: String) {
        // Places the actual call to the recipient as a user-type call, carrying the support line
        // id, call info and local SDP.
        callRepository.call(recipientId, XCallType.USER, supportLineId, xCallInfo, localSdp)
    }

    override suspend fun sendCallEndMessage(duration: Int, byUser: Boolean) {
        val currentUser = currentUserRepository.currentUser
        val recipient = agentRepository.getAgent(recipientId)
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val srcAgent: String
        val dstAgent: String
        // byUser sets the direction: true gives current user to recipient, false gives recipient
        // to current user, while the current user is always the sender field.
        if (byUser) {
            srcAgent = currentUser.id
            dstAgent = recipient.id
        } else {
            srcAgent = recipient.id
            dstAgent = currentUser.id
        }

        val callEnd = CallEnd(
            xCallInfo,
            supportLine.id,
            srcAgent,
            dstAgent,
            currentUser.id,
            duration,
            xCallInfo
        )
        xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, callEnd)
    }

    override suspend fun sendReadyForMessage() {
        val currentUser = currentUserRepository.currentUser
        // The ready notice goes to both parties, the recipient first and then the current user.
        callRepository.sendReadyForMessage(recipientId, xCallInfo)
        callRepository.sendReadyForMessage(currentUser.id, xCallInfo)
    }

    override suspend fun sendCallCanceledMessage() {
        val currentUser = currentUserRepository.currentUser
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val messageId = UUID.randomUUID().toString()
        val cancelCall = CallCanceled(
            messageId,
            currentUser.id,
            recipientId,
            currentUser.id,
            supportLineId,
            xCallInfo,
            null
        )
        xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, cancelCall)
    }

    override suspend fun sendVoiceCallEndMessage(abonentResource: String, status: Int) {
        callRepository.sendVoiceCallEndMessage(recipientId, xCallInfo, abonentResource, status)
    }

    override suspend fun sendCallErrorMessage(abonentId: String, reason: CallErrorReason) {
        val currentUser = currentUserRepository.currentUser
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val messageId = UUID.randomUUID().toString()
        // abonentId is passed through as given, separate from recipientId, so the error can name a
        // party other than the recipient.
        val callError = CallError(
            messageId, supportLineId, currentUser.id,
            recipientId, currentUser.id,
            abonentId, xCallInfo, reason
        )
        xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, callError)
    }

    override suspend fun sendCallRejectedMessage() {
        val currentUser = currentUserRepository.currentUser
        val recipient = agentRepository.getAgent(recipientId)
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val messageId = UUID.randomUUID().toString()
        // The recipient fills the first agent slot and the current user the second, the reverse of
        // the cancel message.
        val callRejected = CallRejected(
            messageId, supportLineId, recipient.id,
            currentUser.id, currentUser.id, null, xCallInfo
        )
        xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, callRejected)
    }

    override suspend fun stopCallWithError(reason: CallErrorReason) {
        // Delegates to the call repository with only the recipient and reason; nothing is posted
        // to the room here.
        callRepository.stopCallWithError(recipientId, reason)
    }

    override suspend fun callExcess() {
        val currentUser = currentUserRepository.currentUser
        val recipient = agentRepository.getAgent(recipientId)
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val callExcess = CallExcess(
            xCallInfo, supportLineId, currentUser.id,
            recipient.id, currentUser.id, xCallInfo
        )
        xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, callExcess)
    }

    override suspend fun sendCallTalkStart() {
        val currentUser = currentUserRepository.currentUser
        val callTalkStart = CallTalkStart(
            currentUser.id,
            currentUser.id,
            supportLineId
        )
        val recipientAgent = agentRepository.getAgent(recipientId)
        // Talk start goes only to the recipient's JID as a direct chat, not to the support line
        // room.
        xmppService.sendMessageAsync(recipientAgent.xmppJid, Message.Type.chat, callTalkStart)
    }
}
