/*
 * Sends the signalling for a call made through a support line to a client user, who is found by
 * the support line id and the recipient id together. Most send methods fetch the current user and
 * the client user record again from their repositories. They then build an XMPP message keyed by
 * xCallInfo and post it to the client user's group-chat room. SIP steps such as invite, ready-for
 * and stop-with-error go through callRepository instead. The constructor joins the support line
 * room first, and sendCallStartMessage and sendCallEndMessage also join the client user's room
 * before they post.
 */
package com.fenteno.desktop.data.services.sip.models

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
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
 * Every client-user lookup in this class passes the pair supportLineId and recipientId, so both
 * must name the same subscription.
 */
class ClientUserCall(
    private val supportLineId: String,
    private val recipientId: String,
    xCallInfo: String,
    callType: CallType,
    callDirection: CallDirection
) : SupportLineCall(supportLineId, xCallInfo, callType, callDirection) {
    /**
     * Set by the logicComponent.inject call in init; reading it before that throws, as with any
     * unset lateinit property.
     */
    @Inject
    lateinit var supportLineMessageRepository: ISupportLineMessageRepository

    /**
     * Taken from the application component while the object is built, not through injection, so it
     * is already set when init runs.
     */
    override val supportLineRepository: ISupportLineRepository =
        ConnectApplication.logicComponent.supportLineRepository

    private val clientUserRepository: IClientUserRepository =
        ConnectApplication.logicComponent.clientUserRepository

    /**
     * Kotlin runs property initializers and init blocks in source order, so both repository
     * properties above are set by now; moving this block above them would leave them null here.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val currentUserEntity = currentUserRepository.getCurrentUser()
        // Joins using the current user's XMPP resource, the client user's subscriptionID and the
        // agent's XMPP domain.
        supportLineRepository.joinToSupportLineRoom(
                currentUserEntity.xmppResource,
                clientUser.subscriptionID,
                currentUserEntity.agentEntity.xmppDomain
            )
    }

    override fun invite(localSdp: String) {
        // The call is placed to recipientId with the SPEC call type, and supportLineId goes along
        // with the local SDP.
        callRepository.call(recipientId, XCallType.SPEC, supportLineId, xCallInfo, localSdp)
    }

    override suspend fun sendCallStartMessage() {
        // One fresh id, shared by whichever start message the branch below builds.
        val messageId = UUID.randomUUID().toString()
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
            // Joins the client user's room before the group-chat posts below.
            xmppService.joinToRoom(clientUser.jid, currentUserEntity.xmppResource)
        // The appointed agent starts the call without NSS
        if (clientUser.appointedID == currentUserEntity.id){
            // The positional null and the second recipientId fill the slots after abonentId.
            // Mixing them with named arguments compiles because each named argument sits at its
            // own position.
            val callStartMessageWithoutNss = CallStartWithoutNss(
                messageId = messageId,
                agentEntityId = currentUserEntity.agentEntity.id,
                abonentId = recipientId,
                null,
                recipientId,
                supportLineId = supportLineId,
                xCallInfo = xCallInfo,
                xmppResource = currentUserEntity.xmppResource
            )
            xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, callStartMessageWithoutNss)
        } else {
            // Carries the same data as the other branch, but recipientId is passed by name as
            // clientUserId and there is no null slot.
            val callStartMessage = CallStartWithNss(
                messageId = messageId,
                agentEntityId = currentUserEntity.agentEntity.id,
                abonentId = recipientId,
                supportLineId = supportLineId,
                clientUserId = recipientId,
                xCallInfo = xCallInfo,
                xmppResource = currentUserEntity.xmppResource
            )
            xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, callStartMessage)
        }
        // This runs after either branch and goes as a direct chat to the client user's agent
        // entity JID, not to the room.
        val message = VoiceInvite(xCallInfo, supportLineId, recipientId, "00000000-0000-0000-0000-000000000000")
        xmppService.sendMessageAsync(clientUser.agentEntity.xmppJid, Message.Type.chat, message)
    }

    override suspend fun sendCallEndMessage(duration: Int, byUser: Boolean) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        // Unlike the random ids used elsewhere, xCallInfo doubles as the message id, so each end
        // message for one call carries the same id.
        val message = CallEnd(
            messageId = xCallInfo,
            supportLineId = supportLineId,
            agentEntityId = currentUserEntity.id,
            abonentId = recipientId,
            recipientId,
            duration = duration,
            xCallInfo = xCallInfo )
        // The room is joined before sending, in the same order as in sendCallStartMessage.
        xmppService.joinToRoom(clientUser.jid, currentUserEntity.xmppResource)
        xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, message)
    }

    override suspend fun sendCallTalkStart() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        // Sent as a direct chat to the XMPP JID of the agent record looked up by recipientId, not
        // to the group room.
        val message = CallTalkStart(recipientId, currentUserEntity.id, supportLineId)
        val recipientAgent = agentRepository.getAgent(recipientId)
        xmppService.sendMessageAsync(recipientAgent.xmppJid, Message.Type.chat, message)
    }

    override suspend fun sendReadyForMessage(){
        val currentUserEntity = currentUserRepository.getCurrentUser()
        // Readiness goes out twice under the same xCallInfo: once for the recipient and once for
        // the current user.
        callRepository.sendReadyForMessage(recipientId, xCallInfo)
        callRepository.sendReadyForMessage(currentUserEntity.id, xCallInfo)
    }

    override suspend fun sendCallCanceledMessage(){
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val messageId = UUID.randomUUID().toString()
        // recipientId fills two argument positions; no joinToRoom call comes before this post.
        val message = CallCanceled(messageId, currentUserEntity.id, recipientId, recipientId, supportLineId, xCallInfo, null)
        xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, message)
    }

    override suspend fun sendVoiceCallEndMessage(abonentResource: String, status: Int) {
        // Passes the caller's resource and status on, adding recipientId and xCallInfo.
        callRepository.sendVoiceCallEndMessage(recipientId, xCallInfo, abonentResource, status)
    }

    override suspend fun sendCallErrorMessage(abonentId: String, reason: CallErrorReason){
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val messageId = UUID.randomUUID().toString()
        // The caller's abonentId is sent alongside recipientId and may differ from it.
        val message = CallError(messageId, supportLineId, currentUserEntity.id, recipientId, recipientId, abonentId, xCallInfo, reason)
        xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, message)
    }

    override suspend fun sendCallRejectedMessage(){
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val messageId = UUID.randomUUID().toString()
        // The rejection is marked as coming from recipientId, with the current user's id passed as
        // well.
        val message = CallRejected(messageId, supportLineId, recipientId, currentUserEntity.id, rejectFrom = recipientId, null, xCallInfo = xCallInfo)
        xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, message)
    }

    override suspend fun stopCallWithError(reason: CallErrorReason) {
        // The error is stopped by recipientId alone, without xCallInfo.
        callRepository.stopCallWithError(recipientId, reason)
    }

    override suspend fun callExcess() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        // xCallInfo is passed twice, in the first and last positions, just as CallEnd reuses it as
        // its message id.
        val message = CallExcess(xCallInfo, supportLineId, currentUserEntity.id, recipientId, recipientId, xCallInfo)
        xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, message)

    }
}
