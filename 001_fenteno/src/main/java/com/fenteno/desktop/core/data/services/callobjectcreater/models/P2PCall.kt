/*
 * Implements the peer-to-peer variant of a call, where the other party is a single agent
 * identified by recipientId. Most lifecycle events follow one pattern: load the current user and
 * the recipient agent, build an XMPP message carrying xCallInfo as the call id, send it to the
 * recipient's JID, write a matching chat entry with status IS_SENT into the P2P message cache, and
 * finally broadcast the same message object. Synchronous sends take the cached time from the reply
 * stanza, while asynchronous sends use the server-adjusted current time. Invite, ready, voice-end
 * and stop-with-error events are handed straight to callRepository.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models

import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.CallCanceled
import com.fenteno.desktop.data.services.xmpp.messages.CallEnd
import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.data.services.xmpp.messages.CallRejected
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.VoiceInvite
import com.fenteno.desktop.core.utils.timeMillis
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.enums.XCallType

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.UUID

import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime

/**
 * Keeps recipientId, agentRepository, xmppService, p2pMessagesRepository and dateTimeUtils for
 * itself and passes everything else up to Call. The methods below also use callRepository,
 * currentUserRepository and xCallInfo inherited from Call.
 */
class P2PCall @AssistedInject constructor(
    @Assisted("recipientId") private val recipientId: String,
    @Assisted("xCallInfo") xCallInfo: String,
    @Assisted callType: CallType,
    @Assisted callDirection: CallDirection,
    private val agentRepository: IAgentRepository,
    private val xmppService: IXmppService,
    callRepository: ICallRepository,
    currentUserRepository: ICurrentUserRepository,
    iceServerRepository: IIceServerRepository,
    callAcceptRepository: ICallAcceptRepository,
    private val p2pMessagesRepository: IP2PMessagesRepository,
    private val dateTimeUtils: IDateTimeUtils,
) : Call(
    xCallInfo,
    callType,
    callDirection,
    callRepository,
    currentUserRepository,
    iceServerRepository,
    callAcceptRepository,
) {

    /**
     * Starts the call through callRepository with the COLLEAGUE type, the recipient, xCallInfo and
     * the caller's local SDP. It sends no chat message and writes nothing to the cache.
     */
    override fun invite(localSdp: String) {
        callRepository.call(
            recipientId,
            XCallType.COLLEAGUE,
            "00000000-0000-0000-0000-000000000000",
            super.xCallInfo,
            localSdp
        )

    }

    override suspend fun sendCallStartMessage() {
        // A fresh random id is used here, so each start message gets its own cache entry, unlike
        // the end and excess messages, which reuse xCallInfo.
        val messageIdCallStart = UUID.randomUUID().toString()
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)
        val callStart = CallStartWithoutNss(
            messageId = messageIdCallStart,
            from = currentUser.agentEntity.id,
            to = recipient.id,
            treatmentId = null,
            userId = recipient.id,
            supportLineId = "00000000-0000-0000-0000-000000000000",
            callId = xCallInfo,
            fromResource = currentUser.xmppResource
        )
        // The send must finish before the cache write, because the stored message time is read
        // from this reply stanza.
        val responseStanza =
            xmppService.sendMessageSync(recipient.xmppJid, Message.Type.chat, arrayOf(callStart))
        p2pMessagesRepository.writeMessageToCache(
            recipientAgentId = recipient.id,
            status = MessageStatus.IS_SENT,
            messageTime = DateTime(responseStanza.timeMillis()),
            authorAgentId = currentUser.id,
            text = callStart.generateMessageTextBody(),
            messageId = messageIdCallStart,
            messageType = ChatMessageType.CALL_START_WITHOUT_NSS
        )

        // The voice invite goes out only after the start message has been sent and cached, and it
        // is sent asynchronously, so this method does not wait for it.
        val voiceInvite = VoiceInvite(
            xCallInfo,
            "00000000-0000-0000-0000-000000000000",
            "00000000-0000-0000-0000-000000000000",
            "00000000-0000-0000-0000-000000000000"
        )
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, arrayOf(voiceInvite))

        // Broadcast comes last, so listeners receive the event after the cache already holds the
        // entry.
        xmppService.broadcastEvent(callStart)
    }

    /**
     * Delegates to callRepository with the recipient and call id. No chat message is cached here.
     */
    override suspend fun sendReadyForMessage() {
        callRepository.sendReadyForMessage(recipientId, xCallInfo)
    }

    override suspend fun sendCallEndMessage(
        duration: Int,
        byUser: Boolean,
    ) {
        // Whenever this check returns true for xCallInfo, nothing is sent, cached or broadcast, so
        // calling the method twice for one call produces at most one end message.
        val isMessageExist = p2pMessagesRepository.checkMessageExist(xCallInfo)
        if (!isMessageExist) {
            val currentUser = currentUserRepository.getCurrentUser()
            val recipient = agentRepository.getAgent(recipientId)
            // messageId is xCallInfo rather than a random id, so it is the same value that the
            // existence check above looks for.
            val callEnd = CallEnd(
                messageId = xCallInfo,
                supportLineID = "00000000-0000-0000-0000-000000000000",
                from = currentUser.id,
                to = recipient.id,
                userId = recipient.id,
                duration = duration,
                callId = xCallInfo
            )
            val responseStanza =
                xmppService.sendMessageSync(recipient.xmppJid, Message.Type.chat, arrayOf(callEnd))

            // The cache entry also reuses xCallInfo as its id and records the duration only
            // through the generated text body.
            p2pMessagesRepository.writeMessageToCache(
                recipientAgentId = recipient.id,
                status = MessageStatus.IS_SENT,
                messageTime = DateTime(responseStanza.timeMillis()),
                authorAgentId = currentUser.id,
                text = callEnd.generateMessageTextBody(),
                messageId = xCallInfo,
                messageType = ChatMessageType.CALL_FINISH
            )

            xmppService.broadcastEvent(callEnd)
        }
    }

    override suspend fun sendCallCanceledMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)

        // Each call draws a new id, so repeated cancels produce separate cache entries.
        val messageId = UUID.randomUUID().toString()
        val callCanceled = CallCanceled(
            messageId = messageId,
            from = currentUser.id,
            to = recipient.id,
            userId = recipient.id,
            supportLineId = "00000000-0000-0000-0000-000000000000",
            callId = xCallInfo,
            treatmentId = null
        )

        val responseStanza =
            xmppService.sendMessageSync(recipient.xmppJid, Message.Type.chat, arrayOf(callCanceled))
        p2pMessagesRepository.writeMessageToCache(
            recipientAgentId = recipient.id,
            status = MessageStatus.IS_SENT,
            messageTime = DateTime(responseStanza.timeMillis()),
            authorAgentId = currentUser.id,
            text = callCanceled.generateMessageTextBody(),
            messageId = messageId,
            messageType = ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR
        )

        xmppService.broadcastEvent(callCanceled)
    }

    /**
     * Forwards the abonent resource and the status code unchanged to callRepository.
     */
    override suspend fun sendVoiceCallEndMessage(
        abonentResource: String,
        status: Int,
    ) {
        callRepository.sendVoiceCallEndMessage(recipientId, xCallInfo, abonentResource, status)
    }

    override suspend fun sendCallErrorMessage(abonentId: String, reason: CallErrorReason) {
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)
        // The abonent is looked up separately and may differ from the recipient. Only its id goes
        // into CallError.
        val abonent = agentRepository.getAgent(abonentId)
        val messageIdCallError = UUID.randomUUID().toString()
        // This is an exhaustive when expression over the enum, so adding a CallErrorReason
        // constant fails compilation until it is mapped here. The numbering does not line up: for
        // example, WRONG_UNKNOWN_5 maps to CALL_FAILED_4.
        val chatMessageType = when (reason) {
            CallErrorReason.WRONG_ATC -> ChatMessageType.CALL_FAILED_1
            CallErrorReason.WRONG_PASSWORD -> ChatMessageType.CALL_FAILED_2
            CallErrorReason.WRONG_UNKNOWN_3 -> ChatMessageType.CALL_FAILED_3
            CallErrorReason.WRONG_UNKNOWN_5 -> ChatMessageType.CALL_FAILED_4
            CallErrorReason.WRONG_AUDIO_DEVICE -> ChatMessageType.CALL_FAILED_NO_HARDWARE
        }

        val callError = CallError(
            messageId = messageIdCallError,
            supportLineId = "00000000-0000-0000-0000-000000000000",
            from = currentUser.id,
            to = recipient.id,
            userId = recipient.id,
            abonent = abonent.id,
            callId = xCallInfo,
            reason = reason
        )

        val responseStanza =
            xmppService.sendMessageSync(recipient.xmppJid, Message.Type.chat, arrayOf(callError))
        p2pMessagesRepository.writeMessageToCache(
            recipientAgentId = recipient.id,
            status = MessageStatus.IS_SENT,
            messageTime = DateTime(responseStanza.timeMillis()),
            authorAgentId = currentUser.id,
            text = callError.generateMessageTextBody(),
            messageId = messageIdCallError,
            messageType = chatMessageType
        )

        xmppService.broadcastEvent(callError)
    }

    override suspend fun sendCallRejectedMessage() {
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)
        val messageIdCallRejected = UUID.randomUUID().toString()

        // The rejection is recorded as authored by the remote side
        val callRejected = CallRejected(
            messageId = messageIdCallRejected,
            supportLineId = "00000000-0000-0000-0000-000000000000",
            from = recipient.id,
            to = currentUser.id,
            userId = "00000000-0000-0000-0000-000000000000",
            callId = xCallInfo,
        )

        // The send is asynchronous and returns no reply stanza, so the cached time is taken from
        // dateTimeToServer applied to the current local time.
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, arrayOf(callRejected))
        // The entry is cached with the current user as recipient and the remote agent as author,
        // matching the swapped from and to fields of the message.
        p2pMessagesRepository.writeMessageToCache(
            recipientAgentId = currentUser.id,
            status = MessageStatus.IS_SENT,
            messageTime = dateTimeUtils.dateTimeToServer(DateTime.now()),
            authorAgentId = recipient.id,
            text = callRejected.generateMessageTextBody(),
            messageId = messageIdCallRejected,
            messageType = ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT
        )

        xmppService.broadcastEvent(callRejected)
    }

    /**
     * Only the recipient and the reason are passed on. No chat message or cache entry is produced.
     */
    override suspend fun stopCallWithError(reason: CallErrorReason) {
        callRepository.stopCallWithError(recipientId, reason)
    }

    /**
     * Uses xCallInfo as message id like sendCallEndMessage, but without the existence check, so
     * calling it again sends and caches again under the same id.
     */
    override suspend fun callExcess() {
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)

        val callExcess = CallExcess(
            messageId = xCallInfo,
            supportLineId = "00000000-0000-0000-0000-000000000000",
            from = currentUser.id,
            to = recipient.id,
            userId = recipient.id,
            callId = xCallInfo
        )

        // Like the rejection, this is sent asynchronously, and its cached time comes from the
        // server-adjusted current time instead of a reply.
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, arrayOf(callExcess))
        p2pMessagesRepository.writeMessageToCache(
            recipientAgentId = recipient.id,
            status = MessageStatus.IS_SENT,
            messageTime = dateTimeUtils.dateTimeToServer(DateTime.now()),
            authorAgentId = currentUser.id,
            text = callExcess.generateMessageTextBody(),
            messageId = xCallInfo,
            messageType = ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER
        )

        xmppService.broadcastEvent(callExcess)

    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("recipientId") recipientId: String,
            @Assisted("xCallInfo") xCallInfo: String,
            @Assisted callType: CallType,
            @Assisted callDirection: CallDirection,
        ): P2PCall
    }

}
