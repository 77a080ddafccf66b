/*
 * Represents an incoming support-line call for the current user and turns each step of the call's
 * lifecycle into XMPP messages. Before any override can run, init has already asked the line
 * repository to join the line's room. Most overrides look up the current user, the recipient agent
 * and the received line, build a single extension, and send it with sendMessageAsync, usually as
 * groupchat to the line's jid. Invite, ready-for, voice-end and stop-with-error go through the
 * call repository instead. The recipientId and xCallInfo kept at construction identify the peer
 * and the call in these messages.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models

import com.fenteno.desktop.context.IApplicationContext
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
import org.jivesoftware.smack.packet.Message
import java.util.UUID

class ReceivedSupportLineCall @AssistedInject constructor(
    @Assisted(value = "supportLineId")
    private val supportLineId: String,
    @Assisted(value = "recipientId")
    private val recipientId: String,
    @Assisted(value = "xCallInfo")
    xCallInfo: String,
    @Assisted
    callType: CallType,
    @Assisted
    callDirection: CallDirection,
    @Assisted
    private val withAppointed: Boolean = false,
    private val xmppService: IXmppService,
    context: IApplicationContext,
    supportLineRepository: ISupportLineRepository,
    callRepository: ICallRepository,
    currentUserRepository: ICurrentUserRepository,
    agentRepository: IAgentRepository,
    iceServerRepository: IIceServerRepository,
    callAcceptRepository: ICallAcceptRepository
) : SupportLineCall(
    supportLineId = supportLineId,
    xCallInfo = xCallInfo,
    callType = callType,
    callDirection = callDirection,
    supportLineRepository = supportLineRepository,
    callRepository = callRepository,
    currentUserRepository = currentUserRepository,
    agentRepository = agentRepository,
    iceServerRepository = iceServerRepository,
    callAcceptRepository = callAcceptRepository,
) {


    @AssistedFactory
    interface Factory {
        /**
         * Leaving out withAppointed gives false, so the call start is announced with
         * CallStartWithoutNss.
         */
        fun create(
            @Assisted(value = "supportLineId")
            supportLineId: String,
            @Assisted(value = "recipientId")
            recipientId: String,
            @Assisted(value = "xCallInfo")
            xCallInfo: String,
            @Assisted
            callType: CallType,
            @Assisted
            callDirection: CallDirection,
            @Assisted
            withAppointed: Boolean = false,
        ): ReceivedSupportLineCall
    }

    // Присоединение к комнате линии
    init {
        // Runs once per instance, right after the base constructor, so building the call always
        // triggers a room join. The second argument joins the current user id and the line id with
        // a hyphen, for example user u1 on line L7 gives "u1-L7", and the third is the xmppDomain
        // of the current user's agent.
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

        // Текущий пользователь
        val currentUserId = currentUserRepository.getCurrentUserId()

        // Присоединяемся к комнате линии
        supportLineRepository.joinToSupportLineRoom(
            context.getXmppResource(),
            "$currentUserId-${supportLine.id}",
            agentRepository.getAgent(currentUserId).xmppDomain
        )
    }

    /**
     * Announces the call in two steps: first a groupchat message to the line's jid, then a direct
     * chat VoiceInvite to the recipient. Both messages use xCallInfo as the call id, while the
     * generated messageId appears only in the room message.
     */
    override suspend fun sendCallStartMessage() {
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

        val messageId = UUID.randomUUID().toString()

        // Текущий пользователь
        val currentUserEntity = currentUserRepository.getCurrentUser()

        // Получатель
        val recipient = agentRepository.getAgent(recipientId)

        // With an appointed operator, the room message names the current user as toNss. Without
        // one, toNss stays null and the current user is given as setNss instead. In both cases the
        // sender's xmppResource is included as fromResource.
        if (withAppointed) {
            xmppService.sendMessageAsync(
                to = supportLine.jid,
                type = Message.Type.groupchat,
                extensions = arrayOf(
                    CallStartWithNss(
                        messageId = messageId,
                        supportLineId = supportLine.id,
                        fromId = currentUserEntity.id,
                        toId = recipientId,
                        toNss = currentUserEntity.id,
                        callId = xCallInfo,
                        fromResource = currentUserEntity.xmppResource
                    )
                )
            )
        } else {
            xmppService.sendMessageAsync(
                to = supportLine.jid,
                type = Message.Type.groupchat,
                arrayOf(
                    CallStartWithoutNss(
                        messageId = messageId,
                        fromId = currentUserEntity.id,
                        toId = recipientId,
                        toNss = null,
                        setNss = currentUserEntity.id,
                        supportLineId = supportLine.id,
                        callId = xCallInfo,
                        fromResource = currentUserEntity.xmppResource
                    )
                )
            )
        }

        // The invite goes to the recipient's own jid as a chat message, carrying the line id as
        // roomJid and the current user as fromNss.
        xmppService.sendMessageAsync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            arrayOf(
                VoiceInvite(
                    callId = xCallInfo,
                    roomJid = supportLine.id,
                    fromNss = currentUserEntity.id,
                    fromId = "00000000-0000-0000-0000-000000000000"
                )
            ),
        )
    }

    /**
     * Hands the local SDP to the call repository as a USER-type call addressed to recipientId,
     * with the line id as roomJid and xCallInfo as the call id. Unlike the other overrides, it is
     * not a suspend function.
     */
    override fun invite(localSdp: String) {
        callRepository.call(
            recipientId = recipientId,
            callType = XCallType.USER,
            roomJid = supportLineId,
            callId = xCallInfo,
            localSdp = localSdp
        )
    }

    /**
     * Reports the end of the call to the line room, passing duration through as info.
     */
    override suspend fun sendCallEndMessage(
        duration: Int,
        byUser: Boolean
    ) {
        // Текущий пользователь
        val currentUserEntity = currentUserRepository.getCurrentUser()

        // Получатель
        val recipient = agentRepository.getAgent(recipientId)

        // Линия
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

        val srcAgent: String
        val dstAgent: String

        // byUser sets the direction: if the current user hung up, src is the current user and dst
        // is the recipient; otherwise the two swap. For example, when user A ends a call with B,
        // byUser true gives srcAgent A and dstAgent B.
        if (byUser) {
            srcAgent = currentUserEntity.id
            dstAgent = recipient.id
        } else {
            srcAgent = recipient.id
            dstAgent = currentUserEntity.id
        }

        // Here id holds xCallInfo while callId holds the line id.
        xmppService.sendMessageAsync(
            to = supportLine.jid,
            type = Message.Type.groupchat,
            arrayOf(
                CallEnd(
                    id = xCallInfo,
                    callId = supportLine.id,
                    srcAgent = srcAgent,
                    dstAgent = dstAgent,
                    setNss = currentUserEntity.id,
                    info = duration,
                    fromResource = currentUserEntity.xmppResource
                )
            )
        )
    }

    /**
     * Sends the same ready-for message twice with the same xCallInfo, once addressed to the
     * recipient and once to the current user's own id.
     */
    override suspend fun sendReadyForMessage() {
        val currentUserEntity = currentUserRepository.getCurrentUser()

        callRepository.sendReadyForMessage(recipientId, xCallInfo)
        callRepository.sendReadyForMessage(currentUserEntity.id, xCallInfo)
    }

    /**
     * Cancels the call in the line room, with the current user as actor and the recipient as
     * fromId; fromResource is sent as null.
     */
    override suspend fun sendCallCanceledMessage() {
        // Текущий пользователь
        val currentUserEntity = currentUserRepository.getCurrentUser()

        // Линия
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

        // Идентификатор сообщения
        val messageId = UUID.randomUUID().toString()

        xmppService.sendMessageAsync(
            to = supportLine.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(
                CallCanceled(
                    messageId = messageId,
                    actorId = currentUserEntity.id,
                    fromId = recipientId,
                    setNss = currentUserEntity.id,
                    roomJid = supportLineId,
                    callId = xCallInfo,
                    fromResource = null
                )
            )
        )
    }

    /**
     * Delegates entirely to the call repository, tagged with the recipient and xCallInfo.
     */
    override suspend fun sendVoiceCallEndMessage(
        abonentResource: String,
        status: Int
    ) {
        callRepository.sendVoiceCallEndMessage(recipientId, xCallInfo, abonentResource, status)
    }

    /**
     * Reports an error to the line room: abonentId goes out as talkNss, the line id as actorId,
     * and the current user as setNss.
     */
    override suspend fun sendCallErrorMessage(
        abonentId: String,
        reason: CallErrorReason
    ) {
        // Текущий пользователь
        val currentUserEntity = currentUserRepository.getCurrentUser()

        // Линия
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

        val messageId = UUID.randomUUID().toString()

        xmppService.sendMessageAsync(
            to = supportLine.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(
                CallError(
                    messageId = messageId,
                    actorId = supportLineId,
                    fromId = currentUserEntity.id,
                    toId = recipientId,
                    setNss = currentUserEntity.id,
                    talkNss = abonentId,
                    callId = xCallInfo,
                    reason = reason
                )
            )
        )
    }

    /**
     * Rejects the call in the line room. The recipient's id is read from the agent lookup rather
     * than taken from recipientId directly, and the current user fills both setNss and toNss.
     */
    override suspend fun sendCallRejectedMessage() {
        // Текущий пользователь
        val currentUserEntity = currentUserRepository.getCurrentUser()

        // Получатель
        val recipient = agentRepository.getAgent(recipientId)

        // Линия
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

        val messageId = UUID.randomUUID().toString()

        xmppService.sendMessageAsync(
            to = supportLine.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(
                CallRejected(
                    messageId = messageId,
                    actorId = supportLineId,
                    fromId = recipient.id,
                    setNss = currentUserEntity.id,
                    toNss = currentUserEntity.id,
                    fromResource = null,
                    callId = xCallInfo
                )
            )
        )
    }

    /**
     * Only the recipient and the reason are passed; xCallInfo is not.
     */
    override suspend fun stopCallWithError(reason: CallErrorReason) {
        callRepository.stopCallWithError(recipientId, reason)
    }

    /**
     * Sends CallExcess to the line room from the current user to the recipient, with xCallInfo in
     * both id and info and the line id as callId.
     */
    override suspend fun callExcess() {
        // Текущий пользователь
        val currentUserEntity = currentUserRepository.getCurrentUser()

        // Получатель
        val recipient = agentRepository.getAgent(recipientId)

        // Линия
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

        xmppService.sendMessageAsync(
            to = supportLine.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(
                CallExcess(
                    id = xCallInfo,
                    callId = supportLineId,
                    srcAgent = currentUserEntity.id,
                    dstAgent = recipient.id,
                    setNss = currentUserEntity.id,
                    info = xCallInfo
                )
            )
        )
    }

    /**
     * Tells the recipient directly by chat that talking has begun. The extension carries the
     * current user id twice and the line id as callId.
     */
    override suspend fun sendCallTalkStart() {
        val currentUserEntity = currentUserRepository.getCurrentUser()

        // Данные для передачи получателю
        xmppService.sendMessageAsync(
            to = agentRepository.getAgent(recipientId).xmppJid,
            type = Message.Type.chat,
            arrayOf(
                CallTalkStart(
                    id = currentUserEntity.id,
                    setNss = currentUserEntity.id,
                    callId = supportLineId
                )
            )
        )
    }
}
