/*
 * Models a call to a client user on a support line, built by Dagger assisted injection: the
 * factory supplies the per-call values and the graph supplies the repositories. Construction looks
 * up the client user and joins the support line room. invite places the call through
 * callRepository, and the send methods each fetch the current user and client user again, then
 * post an XMPP message to the client's room or agent. The remaining lifecycle steps hand off to
 * callRepository, keyed by recipientId and xCallInfo.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models

import com.fenteno.desktop.context.IApplicationContext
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
    @Assisted("supportLineId") private val supportLineId:String,
    @Assisted("recipientId") private val recipientId:String,
    @Assisted("xCallInfo") xCallInfo:String,
    @Assisted callType:CallType,
    @Assisted callDirection:CallDirection,
    private val clientUserRepository:IClientUserRepository,
    private val xmppService:IXmppService,
    context:IApplicationContext,
    supportLineRepository:ISupportLineRepository,
    callRepository:ICallRepository,
    currentUserRepository:ICurrentUserRepository,
    agentRepository: IAgentRepository,
    iceServerRepository:IIceServerRepository,
    callAcceptRepository:ICallAcceptRepository
) : SupportLineCall(
    supportLineId,
    xCallInfo,
    callType,
    callDirection,
    supportLineRepository,
    callRepository,
    currentUserRepository,
    agentRepository,
    iceServerRepository,
    callAcceptRepository
) {

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("supportLineId") supportLineId:String,
            @Assisted("recipientId") recipientId:String,
            @Assisted("xCallInfo") xCallInfo:String,
            @Assisted callType:CallType,
            @Assisted callDirection: CallDirection
        ): ClientUserCall
    }

    /**
     * Runs once per instance, before any call method, joining the support line room as this app's
     * XMPP resource with the client's subscriptionID and the current agent's xmppDomain.
     */
    init {
       val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        supportLineRepository.joinToSupportLineRoom(
            context.getXmppResource(),
            clientUser.subscriptionID,
            agentRepository.getAgent(currentUserRepository.currentUserId).xmppDomain
        )
    }

    /**
     * Uses XCallType.SPEC and passes supportLineId in the slot where EchoCall passes a constant.
     */
    override fun invite(localSdp:String) {
        callRepository.call(recipientId, XCallType.SPEC, supportLineId, xCallInfo, localSdp)
    }

    /**
     * Picks the start message by comparing the client's appointedID with the current user id. For
     * example, with appointedID "a1" and current id "a1" it sends CallStartWithoutNss; with "a2"
     * it sends CallStartWithNss. Both variants reuse the same messageId.
     */
    override suspend fun sendCallStartMessage() {
        val messageId = UUID.randomUUID().toString()
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        // Joins the client's room as the current user's resource before the groupchat post goes to
        // that room's jid.
        xmppService.joinToRoom(clientUser.jid, currentUserEntity.xmppResource)
        if(clientUser.appointedID == currentUserEntity.id) {
            xmppService.sendMessageAsync(
                clientUser.jid,
                Message.Type.groupchat,
                CallStartWithoutNss(
                    messageId,
                    currentUserEntity.id,
                    recipientId,
                    null,
                    recipientId,
                    supportLineId,
                    xCallInfo,
                    currentUserEntity.xmppResource
                )
            )
        }else{
            xmppService.sendMessageAsync(
                clientUser.jid,
                Message.Type.groupchat,
                CallStartWithNss(
                    messageId,
                    supportLineId,
                    currentUserEntity.id,
                    recipientId,
                    recipientId,
                    xCallInfo,
                    currentUserEntity.xmppResource
                )
            )
        }
        // Sent in both branches, as a one-to-one chat to the client's assigned agent rather than
        // to the room.
        xmppService.sendMessageAsync(
            clientUser.agentEntity.xmppJid,
            Message.Type.chat,
            VoiceInvite(
                xCallInfo,
                supportLineId,
                recipientId,
                "00000000-0000-0000-0000-000000000000"
            )
        )
    }

    /**
     * Joins the room first, like sendCallStartMessage. xCallInfo fills both the first and last
     * CallEnd slots, and duration is passed through unchanged.
     */
    override suspend fun sendCallEndMessage(duration:Int, byUser:Boolean) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        xmppService.joinToRoom(clientUser.jid, currentUserEntity.xmppResource)
        xmppService.sendMessageAsync(
            clientUser.jid,
            Message.Type.groupchat,
            CallEnd(
                xCallInfo,
                supportLineId,
                currentUserEntity.id,
                recipientId,
                recipientId,
                duration,
                xCallInfo
            )
        )
    }

    /**
     * The target jid is looked up with recipientId as an agent id, not taken from the client
     * user's room.
     */
    override suspend fun sendCallTalkStart() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        xmppService.sendMessageAsync(
            agentRepository.getAgent(recipientId).xmppJid,
            Message.Type.groupchat,
            CallTalkStart(
                recipientId,
                currentUserEntity.id,
                supportLineId
            )
        )
    }

    /**
     * Sends two ready-for messages with the same xCallInfo, first to the recipient and then to the
     * current user.
     */
    override suspend fun sendReadyForMessage() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        callRepository.sendReadyForMessage(recipientId, xCallInfo)
        callRepository.sendReadyForMessage(currentUserEntity.id, xCallInfo)
    }

    /**
     * Uses a fresh messageId and posts without joining the room first.
     */
    override suspend fun sendCallCanceledMessage() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val messageId = UUID.randomUUID().toString()
        xmppService.sendMessageAsync(
            clientUser.jid,
            Message.Type.groupchat,
            CallCanceled(
                messageId,
                currentUserEntity.id,
                recipientId,
                recipientId,
                supportLineId,
                xCallInfo,
                null
            )
        )
    }

    /**
     * Forwards abonentResource and status unchanged, with no XMPP message built here.
     */
    override suspend fun sendVoiceCallEndMessage(abonentResource:String, status:Int) {
        callRepository.sendVoiceCallEndMessage(recipientId, xCallInfo, abonentResource, status)
    }

    /**
     * abonentId and reason go into the room message beside the usual support line, user and
     * recipient ids.
     */
    override suspend fun sendCallErrorMessage(abonentId:String, reason:CallErrorReason) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val messageId = UUID.randomUUID().toString()
        xmppService.sendMessageAsync(
            clientUser.jid,
            Message.Type.groupchat,
            CallError(
                messageId,
                supportLineId,
                currentUserEntity.id,
                recipientId,
                recipientId,
                abonentId,
                xCallInfo,
                reason
            )
        )
    }

    /**
     * Puts recipientId before the current user id, the reverse of the order CallError and
     * CallCanceled use.
     */
    override suspend fun sendCallRejectedMessage() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val messageId = UUID.randomUUID().toString()
        xmppService.sendMessageAsync(
            clientUser.jid,
            Message.Type.groupchat,
            CallRejected(
                messageId,
                supportLineId,
                recipientId,
                currentUserEntity.id,
                recipientId,
                null,
                xCallInfo
            )
        )
    }

    /**
     * Keyed by recipientId alone; xCallInfo is not passed.
     */
    override suspend fun stopCallWithError(reason:CallErrorReason) {
        callRepository.stopCallWithError(recipientId, reason)
    }

    /**
     * No new message id: xCallInfo fills both the first and last CallExcess slots, as in CallEnd.
     */
    override suspend fun callExcess() {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        xmppService.sendMessageAsync(
            clientUser.jid,
            Message.Type.groupchat,
            CallExcess(
                xCallInfo,
                supportLineId,
                currentUserEntity.id,
                recipientId,
                recipientId,
                xCallInfo
            )
        )
    }
}
