/*
 * Represents a call on a support line the current user has received, placed to one recipient
 * agent, and reports its lifecycle over XMPP. Building it joins the support line's group room.
 * Start, end, cancel, error, reject and excess notices are posted as groupchat extensions to the
 * line's JID, while the voice invite and talk-start go as direct chat to the recipient agent's
 * JID. SDP invite, ready-for, voice-call-end and stop-with-error signalling is handed to the call
 * repository instead. Methods look up the support line, current user and recipient from
 * repositories each time they run rather than keeping them.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.CallCanceled
import com.fenteno.desktop.data.services.xmpp.messages.CallEnd
import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.data.services.xmpp.messages.CallRejected
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.CallTalkStart
import com.fenteno.desktop.data.services.xmpp.messages.VoiceInvite
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.enums.XCallType

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.UUID

import org.jivesoftware.smack.packet.Message

class ReceivedSupportLineCall @AssistedInject constructor (
    @Assisted("supportLineId") private val supportLineId: String,
    @Assisted("recipientId") private val recipientId : String,
    @Assisted("xCallInfo") xCallInfo : String,
    @Assisted callType : CallType,
    @Assisted callDirection : CallDirection,
    @Assisted private val withAppointed : Boolean = false,

    private val agentRepository : IAgentRepository,
    private val xmppService: IXmppService,
    supportLineRepository : ISupportLineRepository,
    callRepository: ICallRepository,
    currentUserRepository: ICurrentUserRepository,
    iceServerRepository : IIceServerRepository,
    callAcceptRepository: ICallAcceptRepository
)  : SupportLineCall(supportLineId,xCallInfo,callType,callDirection,supportLineRepository,callRepository,currentUserRepository,iceServerRepository,callAcceptRepository) {

    /**
     * Runs when the factory builds the object, after the superclass initialisers, so the room join
     * is requested before any send method can run. The subscription ID joins user and line ids
     * with a dash, e.g. user "u1" and line "s7" give "u1-s7".
     */
    init {
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val currentUser = currentUserRepository.getCurrentUser()

        supportLineRepository.joinToSupportLineRoom(
            currentUserResource = currentUser.xmppResource,
            subscriptionID = "${currentUser.id}-${supportLine.id}",
            currentUserDomain = currentUser.agentEntity.xmppDomain
        )
    }

    /**
     * Dagger generates the implementation: callers give the six assisted values and the
     * repositories and XMPP service are injected; withAppointed defaults to false here as in the
     * constructor.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("supportLineId") supportLineId: String,
            @Assisted("recipientId") recipientId: String,
            @Assisted("xCallInfo") xCallInfo: String,
            @Assisted callType : CallType,
            @Assisted callDirection : CallDirection,
            @Assisted withAppointed: Boolean = false
        ): ReceivedSupportLineCall
    }

    /**
     * Posts exactly one start notice to the support line room, then sends the voice invite to the
     * recipient directly. The fresh UUID is used only as the start notice's message id.
     */
    override suspend fun sendCallStartMessage() {
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val messageId = UUID.randomUUID().toString()
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)


        // withAppointed picks the CallStartWithNss form; otherwise the CallStartWithoutNss form is
        // sent with treatmentId left null. Both carry the current user's agent id as sender and
        // user, and xCallInfo as call id.
        if(withAppointed) {

            val callStartWithNss = CallStartWithNss(
                messageID = messageId,
                supportLineID = supportLine.id,
                from = currentUser.agentEntity.id,
                to = recipientId,
                userID = currentUser.agentEntity.id,
                callID = xCallInfo,
                xmppResource = currentUser.xmppResource
            )

            xmppService.sendMessageAsync(
                to = supportLine.jid,
                type = Message.Type.groupchat,
                extensions = arrayOf(callStartWithNss)
            )
        }else {

            val callStartWithoutnss = CallStartWithoutNss(
                messageId = messageId,
                from = currentUser.agentEntity.id,
                to = recipientId,
                treatmentId = null,
                userId = currentUser.agentEntity.id,
                supportLineId = supportLine.id,
                callId = xCallInfo,
                fromResource = currentUser.xmppResource
            )

            xmppService.sendMessageAsync(
                to = supportLine.jid,
                type = Message.Type.groupchat,
                extensions = arrayOf(callStartWithoutnss)
            )
        }


        // Sent after the start notice, as chat to the recipient's own JID rather than to the room.
        val voiceInvite = VoiceInvite(
            callID = xCallInfo,
            supportLineId = supportLine.id,
            userId =  currentUser.agentEntity.id,
            rerouteAgent = "00000000-0000-0000-0000-000000000000"
        )

        xmppService.sendMessageAsync(
            recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(voiceInvite)
        )

    }

    /**
     * Not suspending: hands the local SDP to the call repository with the recipient,
     * XCallType.USER, this support line and the call id.
     */
    override fun invite(localSdp: String) {
        callRepository.call(recipientId,XCallType.USER,supportLineId,xCallInfo,localSdp)
    }

    override suspend fun sendCallEndMessage(duration: Int,byUser : Boolean) {
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

        // Each val is assigned once in exactly one branch below.
        val srcAgentId : String
        val dstAgentId : String
        // byUser true means the current user is the sender and the recipient the target; false
        // swaps them. With current user "a" and recipient "b", byUser false gives from "b" to "a".
        // userId stays the current user either way.
        if(byUser){
            srcAgentId = currentUser.id
            dstAgentId = recipient.id
        }else {
            srcAgentId = recipient.id
            dstAgentId= currentUser.id
        }


        val callEnd = CallEnd(
            messageId = xCallInfo,
            supportLineID = supportLine.id,
            from = srcAgentId,
            to = dstAgentId,
            userId = currentUser.id,
            duration = duration,
            callId = xCallInfo
        )

        xmppService.sendMessageAsync(
            to = supportLine.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(callEnd)
        )

    }

    /**
     * The same call id is sent twice, first for the recipient and then for the current user's own
     * id.
     */
    override suspend fun sendReadyForMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        callRepository.sendReadyForMessage(recipientId ,xCallInfo)
        callRepository.sendReadyForMessage(currentUser.id,xCallInfo)
    }

    /**
     * Records the cancel as going from the current user to the recipient, with a fresh UUID as
     * message id and no treatment id, posted to the support line room.
     */
    override suspend fun sendCallCanceledMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val messageId = UUID.randomUUID().toString()

        val cancelCall = CallCanceled(
            messageId = messageId,
            from = currentUser.id,
            to = recipientId,
            userId = currentUser.id,
            supportLineId = supportLineId,
            callId = xCallInfo,
            treatmentId = null
        )

        xmppService.sendMessageAsync(
            supportLine.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(cancelCall)
        )
    }

    /**
     * Passes the recipient and call id along with the given resource and status to the call
     * repository; nothing is posted to the room.
     */
    override suspend fun sendVoiceCallEndMessage(abonentResource: String, status: Int) {
        callRepository.sendVoiceCallEndMessage(recipientId,xCallInfo,abonentResource, status)
    }

    /**
     * abonentId is carried separately in the error; the target of the message is still the
     * recipient.
     */
    override suspend fun sendCallErrorMessage(abonentId: String, reason: CallErrorReason) {
        val currentUser = currentUserRepository.getCurrentUser()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val messageId = UUID.randomUUID().toString()

        val callError = CallError(
            messageId = messageId,
            supportLineId = supportLineId,
            from = currentUser.id,
            to = recipientId,
            userId = currentUser.id,
            abonent = abonentId,
            callId = xCallInfo,
            reason = reason
        )

        xmppService.sendMessageAsync(
            to = supportLine.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(callError)
        )

    }

    /**
     * The reject is recorded in the opposite direction from cancel: from the recipient to the
     * current user. The recipient is fetched only to read its id.
     */
    override suspend fun sendCallRejectedMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val messageId = UUID.randomUUID().toString()

        val callRejected = CallRejected(
            messageId = messageId,
            supportLineId = supportLineId,
            from = recipient.id,
            to = currentUser.id,
            userId = currentUser.id,
            treatmentId = null,
            callId = xCallInfo
        )

        xmppService.sendMessageAsync(
            to = supportLine.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(callRejected)
        )

    }

    /**
     * Delegates to the call repository with the recipient's id; no room message is sent here.
     */
    override suspend fun stopCallWithError(reason: CallErrorReason) {
        callRepository.stopCallWithError(recipientId,reason)
    }

    /**
     * Posted to the support line room, from the current user to the recipient, with xCallInfo as
     * call id.
     */
    override suspend fun callExcess() {
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val callExcess = CallExcess(
            messageId = xCallInfo,
            supportLineId =supportLineId,
            from = currentUser.id,
            to =recipient.id,
            userId = currentUser.id,
            callId = xCallInfo
        )

        xmppService.sendMessageAsync(
            supportLine.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(callExcess)
        )

    }

    /**
     * Names the current user as both agent and user and sends it as direct chat to the recipient's
     * JID, not to the room.
     */
    override suspend fun sendCallTalkStart() {

        val currentUser = currentUserRepository.getCurrentUser()

        val callTalkStart = CallTalkStart(
            agentId = currentUser.id,
            userId = currentUser.id,
            supportLineId = supportLineId
        )

        val recipientAgent  = agentRepository.getAgent(recipientId)

        xmppService.sendMessageAsync(
            recipientAgent.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(callTalkStart)
        )

    }

}
