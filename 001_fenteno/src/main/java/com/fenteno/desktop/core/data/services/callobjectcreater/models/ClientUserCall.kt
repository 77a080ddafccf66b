/*
 * Represents a voice call between the current agent and a client user on a support line, and
 * carries all of its signalling. Construction joins the support-line room, and invite hands the
 * local SDP to the call repository. The send methods then report each call stage by building a
 * typed message and posting it over XMPP, mostly into the client's group chat. Every message
 * carries the same supportLineId, recipientId and xCallInfo, which ties them to one call. The
 * current user and the client record are looked up again in each method rather than cached, so
 * every message uses the repositories' state at send time.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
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

class ClientUserCall @AssistedInject constructor(
    @Assisted("supportLineId") private val supportLineId: String,
    @Assisted("recipientId") private val recipientId: String,
    @Assisted("xCallInfo") xCallInfo: String,
    @Assisted callType: CallType,
    @Assisted callDirection: CallDirection,
    private val clientUserRepository: IClientUserRepository,
    private val agentRepository: IAgentRepository,
    private val xmppService: IXmppService,
    supportLineRepository: ISupportLineRepository,
    callRepository: ICallRepository,
    currentUserRepository: ICurrentUserRepository,
    iceServerRepository: IIceServerRepository,
    callAcceptRepository: ICallAcceptRepository,
) : SupportLineCall(supportLineId, xCallInfo, callType, callDirection, supportLineRepository, callRepository, currentUserRepository, iceServerRepository, callAcceptRepository) {
    init {
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(this.supportLineId, this.recipientId)
        val currentUserEntity = currentUserRepository.getCurrentUser()
        // Joins the room named by the client's subscriptionID, using the agent's XMPP resource and
        // domain. This runs in init, so it happens once per object, before invite or any send
        // method can be called, and a failing lookup fails construction itself.
        supportLineRepository.joinToSupportLineRoom(currentUserEntity.xmppResource, clientUserEntity.subscriptionID, currentUserEntity.agentEntity.xmppDomain)
    }

    override fun invite(localSdp: String) {
        // Passes XCallType.SPEC to the same repository method that EchoCall calls with ECHO,
        // together with the support line and the call id.
        callRepository.call(this.recipientId, XCallType.SPEC, this.supportLineId, this.xCallInfo, localSdp)
    }

    override suspend fun sendCallStartMessage() {
        // This fresh id is used only by the call-start message; the VoiceInvite sent below carries
        // the call id instead.
        val messageId = UUID.randomUUID().toString()
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(this.supportLineId, this.recipientId)

        // Joins the client's room first, because groupchat messages are posted to the room JID.
        xmppService.joinToRoom(clientUserEntity.jid, currentUserEntity.xmppResource)

        // Отправляем сигнал об начале звонка в чат
        if (clientUserEntity.appointedID == currentUserEntity.id) {
            // Taken when the client's appointedID equals the current user's id. This variant is
            // built positionally, with recipientId in two slots and null in the fourth.
            val callStart = CallStartWithoutNss(
                messageId,
                currentUserEntity.agentEntity.id,
                this.recipientId,
                null,
                this.recipientId,
                this.supportLineId,
                xCallInfo,
                currentUserEntity.xmppResource
            )
            xmppService.sendMessageAsync(
                clientUserEntity.jid,
                Message.Type.groupchat,
                arrayOf(callStart)
            )
        } else {
            // Any other appointedID uses the Nss variant, which is built with named fields and has
            // no null slot.
            val callStart = CallStartWithNss(
                messageID = messageId,
                supportLineID = this.supportLineId,
                from = currentUserEntity.agentEntity.id,
                to = this.recipientId,
                userID = this.recipientId,
                callID = xCallInfo,
                xmppResource = currentUserEntity.xmppResource
            )

            xmppService.sendMessageAsync(
                clientUserEntity.jid,
                Message.Type.groupchat,
                arrayOf(callStart)
            )
        }

        // The invite is sent whichever branch ran above. It goes as a one-to-one chat message to
        // the JID of the agent attached to the client record, not to the room, and rerouteAgent is
        // always the same constant here.
        val callInvite = VoiceInvite(
            callID = this.xCallInfo,
            supportLineId = this.supportLineId,
            userId = this.recipientId,
            rerouteAgent = "00000000-0000-0000-0000-000000000000"
        )
        xmppService.sendMessageAsync(
            clientUserEntity.agentEntity.xmppJid,
            Message.Type.chat,
            arrayOf(callInvite)
        )
    }

    /**
     * Unlike start, cancel, error and reject, this message takes its messageId from xCallInfo, so
     * the call id appears in it twice. The duration is passed through unchanged.
     */
    override suspend fun sendCallEndMessage(duration: Int, byUser: Boolean) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(this.supportLineId, this.recipientId)

        val message = CallEnd(
            messageId = this.xCallInfo,
            supportLineID = this.supportLineId,
            from = currentUserEntity.id,
            to = this.recipientId,
            userId = this.recipientId,
            duration = duration,
            callId = this.xCallInfo
        )

        // Joins the room before posting, as sendCallStartMessage does. The cancel, error, reject
        // and excess methods post to the same room without joining first.
        xmppService.joinToRoom(clientUserEntity.jid, currentUserEntity.xmppResource)
        xmppService.sendMessageAsync(
            clientUserEntity.jid,
            Message.Type.groupchat,
            arrayOf(message)
        )
    }

    override suspend fun sendCallTalkStart() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        // Here recipientId is looked up as an agent, not as a client subscription. It is sent as
        // agentId, while the current user's id goes out as userId, in a direct chat to that
        // agent's JID.
        val recipientAgentEntity = agentRepository.getAgent(this.recipientId)

        val message = CallTalkStart(
            agentId = this.recipientId,
            userId = currentUserEntity.id,
            supportLineId = this.supportLineId
        )
        xmppService.sendMessageAsync(
            recipientAgentEntity.xmppJid,
            Message.Type.chat,
            arrayOf(message)
        )
    }

    override suspend fun sendReadyForMessage() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        // Readiness is reported twice for the same call id: first for the recipient, then for the
        // current user.
        callRepository.sendReadyForMessage(this.recipientId, this.xCallInfo)
        callRepository.sendReadyForMessage(currentUserEntity.id, this.xCallInfo)
    }

    override suspend fun sendCallCanceledMessage() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUserRoverEntity = clientUserRepository.getClientUserBySubscriptionID(this.supportLineId, this.recipientId)

        val messageId = UUID.randomUUID().toString()
        // Uses a fresh UUID and a null treatmentId, addressed from the current user to the
        // recipient.
        val callCanceledMessage = CallCanceled(
            messageId = messageId,
            from = currentUserEntity.id,
            to = this.recipientId,
            userId = this.recipientId,
            supportLineId = this.supportLineId,
            callId = this.xCallInfo,
            treatmentId = null
        )
        xmppService.sendMessageAsync(
            clientUserRoverEntity.jid,
            Message.Type.groupchat,
            arrayOf(callCanceledMessage)
        )
    }

    override suspend fun sendVoiceCallEndMessage(abonentResource: String, status: Int) {
        // Delegates to the repository with the recipient and call id, passing abonentResource and
        // status through unchanged.
        callRepository.sendVoiceCallEndMessage(this.recipientId, this.xCallInfo, abonentResource, status)
    }

    override suspend fun sendCallErrorMessage(abonentId: String, reason: CallErrorReason) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUserRoverEntity = clientUserRepository.getClientUserBySubscriptionID(this.supportLineId, this.recipientId)

        val messageId = UUID.randomUUID().toString()
        // abonent is filled separately from to and userId, which are always the recipient, so the
        // error can name a different party than its addressee.
        val callErrorMessage = CallError(
            messageId = messageId,
            supportLineId = this.supportLineId,
            from = currentUserEntity.id,
            to = this.recipientId,
            userId = this.recipientId,
            abonent = abonentId,
            callId = this.xCallInfo,
            reason = reason
        )
        xmppService.sendMessageAsync(
            clientUserRoverEntity.jid,
            Message.Type.groupchat,
            arrayOf(callErrorMessage)
        )
    }

    override suspend fun sendCallRejectedMessage() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUserRoverEntity = clientUserRepository.getClientUserBySubscriptionID(this.supportLineId, this.recipientId)

        val messageId = UUID.randomUUID().toString()
        // from and to are swapped relative to the other messages, so the rejection reads as coming
        // from the recipient to the current user.
        val callRejectedMessage = CallRejected(
            messageId = messageId,
            supportLineId = this.supportLineId,
            from = this.recipientId,
            to = currentUserEntity.id,
            userId = this.recipientId,
            treatmentId = null,
            callId = this.xCallInfo
        )
        xmppService.sendMessageAsync(
            clientUserRoverEntity.jid,
            Message.Type.groupchat,
            arrayOf(callRejectedMessage)
        )
    }

    override suspend fun stopCallWithError(reason: CallErrorReason) {
        // Keyed by the recipient only; no call id is passed.
        callRepository.stopCallWithError(this.recipientId, reason)
    }

    override suspend fun callExcess() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUserRoverEntity = clientUserRepository.getClientUserBySubscriptionID(this.supportLineId, this.recipientId)

        // Like CallEnd, this message reuses xCallInfo as its messageId.
        val callExcessMessage = CallExcess(
            messageId = this.xCallInfo,
            supportLineId = this.supportLineId,
            from = currentUserEntity.id,
            to = this.recipientId,
            userId = this.recipientId,
            callId = this.xCallInfo
        )
        xmppService.sendMessageAsync(
            clientUserRoverEntity.jid,
            Message.Type.groupchat,
            arrayOf(callExcessMessage)
        )
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted("supportLineId") supportLineId: String, @Assisted("recipientId") recipientId: String, @Assisted("xCallInfo") xCallInfo: String, @Assisted callType: CallType, @Assisted callDirection: CallDirection) : ClientUserCall
    }
}
