/*
 * Places and records one-to-one calls with a single colleague, identified by recipientId. Plain
 * signalling (invite, ready-for, voice-call end, stop with error) goes straight to callRepository
 * and leaves no chat record. Every chat-visible event follows one order: build an XMPP message,
 * send it to the recipient's JID, render it with generateMessageTextBody, write it to the P2P
 * message cache as IS_SENT, then broadcast it locally. The cache repository is field-injected in
 * init, so it can be used only after construction has run.
 */
package com.fenteno.desktop.data.services.sip.models

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.data.services.xmpp.messages.CallCanceled
import com.fenteno.desktop.data.services.xmpp.messages.CallEnd
import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.data.services.xmpp.messages.CallRejected
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.VoiceInvite
import com.fenteno.desktop.utils.timeMillis
import com.fenteno.desktop.utils.toServer
import com.fenteno.media.data.enums.CallDirection
import com.fenteno.media.data.enums.CallErrorReason
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.sip.data.XCallType
import java.util.UUID
import javax.inject.Inject
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime

/**
 * recipientId is turned into an agent on every send, for its id and xmppJid, rather than being
 * looked up once.
 */
class P2PCall(private val recipientId: String, xCallInfo: String, callType: CallType, callDirection: CallDirection) : Call(xCallInfo, callType, callDirection) {
    @Inject
    lateinit var p2pMessagesRepository: IP2PMessagesRepository

    init {
        // This inject call fills the lateinit p2pMessagesRepository; reading that field before it
        // runs throws UninitializedPropertyAccessException.
        ConnectApplication.logicComponent.inject(this)
    }

    override fun invite(localSdp: String) {
        // The SDP offer goes out as an XCallType.COLLEAGUE call through callRepository; nothing is
        // cached here.
        callRepository.call(recipientId, XCallType.COLLEAGUE, "00000000-0000-0000-0000-000000000000", xCallInfo, localSdp)
    }

    override suspend fun sendCallStartMessage() {
        val messageId = UUID.randomUUID().toString()
        val currentUser = currentUserRepository.currentUser
        val recipient = agentRepository.getAgent(recipientId)
        val callMessage = CallStartWithoutNss(messageId, currentUser.agentEntity.id, recipient.id, null, recipient.id, "00000000-0000-0000-0000-000000000000", xCallInfo, currentUser.xmppResource)
        // The synchronous send returns a result whose timeMillis becomes the cache timestamp, so
        // the stored time comes from the send result rather than the local clock. If the send
        // throws, nothing is cached or broadcast.
        val time = xmppService.sendMessageSync(recipient.xmppJid, Message.Type.chat, callMessage).timeMillis()
        val callStartMessageText = callMessage.generateMessageTextBody()
        p2pMessagesRepository.writeMessageToCache(messageId, callStartMessageText, currentUser.id, recipient.id, ChatMessageType.CALL_START_WITHOUT_NSS, DateTime(time), MessageStatus.IS_SENT, null)

        // The VoiceInvite is sent only after the start message has been cached. It is
        // fire-and-forget: it is never written to the cache or broadcast.
        val voiceInviteMsg = VoiceInvite(xCallInfo, "00000000-0000-0000-0000-000000000000", "00000000-0000-0000-0000-000000000000", "00000000-0000-0000-0000-000000000000")
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, voiceInviteMsg)

        xmppService.broadcastEvent(callMessage)
    }

    /**
     * Like invite, this only delegates to callRepository and writes no chat record.
     */
    override suspend fun sendReadyForMessage() {
        callRepository.sendReadyForMessage(recipientId, xCallInfo)
    }

    override suspend fun sendCallEndMessage(duration: Int, byUser: Boolean) {
        // The call end message for this call is already stored
        val chatMessageExist = p2pMessagesRepository.checkMessageExist(xCallInfo)
        if (chatMessageExist) {
            return
        }

        val currentUser = currentUserRepository.currentUser
        val recipient = agentRepository.getAgent(recipientId)
        // xCallInfo is passed both as the first argument and as the last, and it is reused as the
        // cache id, unlike the start, cancel and error paths, which use random UUIDs.
        val callMessage = CallEnd(xCallInfo, "00000000-0000-0000-0000-000000000000", currentUser.id, recipient.id, recipient.id, duration, xCallInfo)
        val time = xmppService.sendMessageSync(recipient.xmppJid, Message.Type.chat, callMessage).timeMillis()
        val callEndMessageText = callMessage.generateMessageTextBody()
        p2pMessagesRepository.writeMessageToCache(xCallInfo, callEndMessageText, currentUser.id, recipient.id, ChatMessageType.CALL_FINISH, DateTime(time), MessageStatus.IS_SENT, null)

        xmppService.broadcastEvent(callMessage)
    }

    override suspend fun sendCallCanceledMessage() {
        val currentUser = currentUserRepository.currentUser
        val recipient = agentRepository.getAgent(recipientId)
        // A fresh random id means each cancel adds its own cache record; repeated calls are not
        // merged.
        val messageId = UUID.randomUUID().toString()

        val caneledMessage = CallCanceled(messageId, currentUser.id, recipient.id, recipient.id, "00000000-0000-0000-0000-000000000000", xCallInfo, null)
        val timeMillis = xmppService.sendMessageSync(recipient.xmppJid, Message.Type.chat, caneledMessage).timeMillis()
        val canceledMessageText = caneledMessage.generateMessageTextBody()

        p2pMessagesRepository.writeMessageToCache(messageId, canceledMessageText, currentUser.id, recipient.id, ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR, DateTime(timeMillis), MessageStatus.IS_SENT, null)

        xmppService.broadcastEvent(caneledMessage)
    }

    override suspend fun sendVoiceCallEndMessage(abonentResource: String, status: Int) {
        callRepository.sendVoiceCallEndMessage(recipientId, xCallInfo, abonentResource, status)
    }

    override suspend fun sendCallErrorMessage(abonentId: String, reason: CallErrorReason) {
        val currentUser = currentUserRepository.currentUser
        val recipient = agentRepository.getAgent(recipientId)
        // The abonent is looked up on its own and may differ from the recipient; only its id goes
        // into the CallError.
        val abonent = agentRepository.getAgent(abonentId)
        val messageId = UUID.randomUUID().toString()
        // This when is an expression over the enum, so adding a CallErrorReason value breaks
        // compilation until it is mapped. For example, WRONG_AUDIO_DEVICE is stored as
        // CALL_FAILED_NO_HARDWARE.
        val chatMessageType = when (reason) {
            CallErrorReason.WRONG_ATC                           -> ChatMessageType.CALL_FAILED_1
            CallErrorReason.WRONG_PASSWORD                      -> ChatMessageType.CALL_FAILED_2
            CallErrorReason.WRONG_UNKNOWN_3                     -> ChatMessageType.CALL_FAILED_3
            CallErrorReason.WRONG_AUDIO_DEVICE                  -> ChatMessageType.CALL_FAILED_NO_HARDWARE
            CallErrorReason.WRONG_UNKNOWN_5                     -> ChatMessageType.CALL_FAILED_4
        }
        val caneledMessage = CallError(messageId, "00000000-0000-0000-0000-000000000000", currentUser.id, recipient.id, recipient.id, abonent.id, xCallInfo, reason)
        val timeMillis = xmppService.sendMessageSync(recipient.xmppJid, Message.Type.chat, caneledMessage).timeMillis()
        val caneledMessageText = caneledMessage.generateMessageTextBody()

        p2pMessagesRepository.writeMessageToCache(messageId, caneledMessageText, currentUser.id, recipient.id, chatMessageType, DateTime(timeMillis), MessageStatus.IS_SENT, null)

        xmppService.broadcastEvent(caneledMessage)
    }

    override suspend fun sendCallRejectedMessage() {
        val currentUser = currentUserRepository.currentUser
        val recipient = agentRepository.getAgent(recipientId)
        val messageId = UUID.randomUUID().toString()

        val caneledMessage = CallRejected(messageId, "00000000-0000-0000-0000-000000000000", recipient.id, currentUser.id, "00000000-0000-0000-0000-000000000000", xCallInfo = xCallInfo)
        // The asynchronous send returns no timestamp, so the cache write below uses the local
        // clock converted with toServer.
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, caneledMessage)
        val canceledMessageText = caneledMessage.generateMessageTextBody()

        // Unlike the other writes, the recipient is the first party and the current user the
        // second, matching the CALL_FAILED_REJECTED_BY_RECIPIENT type.
        p2pMessagesRepository.writeMessageToCache(messageId, canceledMessageText, recipient.id, currentUser.id, ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT, DateTime.now().toServer(), MessageStatus.IS_SENT, null)

        xmppService.broadcastEvent(caneledMessage)
    }

    override suspend fun stopCallWithError(reason: CallErrorReason) {
        // Only delegates to callRepository, with no chat record or broadcast.
        callRepository.stopCallWithError(recipientId, reason)
    }

    override suspend fun callExcess() {
        val currentUser = currentUserRepository.currentUser
        val recipient = agentRepository.getAgent(recipientId)
        val callExcess = CallExcess(xCallInfo, "00000000-0000-0000-0000-000000000000", currentUser.id, recipient.id, recipient.id, xCallInfo)
        // Sent asynchronously, so the stored time is the local clock converted with toServer
        // rather than a send result.
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, callExcess)
        val callExcessText = callExcess.generateMessageTextBody()

        // Cached under xCallInfo, the same id that sendCallEndMessage checks for, so once this
        // record exists a later end message for this call is skipped.
        p2pMessagesRepository.writeMessageToCache(xCallInfo, callExcessText, currentUser.id, recipient.id, ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER, DateTime.now().toServer(), MessageStatus.IS_SENT, null)

        xmppService.broadcastEvent(callExcess)
    }
}
