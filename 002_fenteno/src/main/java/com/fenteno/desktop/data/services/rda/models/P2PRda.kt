package com.fenteno.desktop.data.services.rda.models

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.messages.RdaBad
import com.fenteno.desktop.data.services.xmpp.messages.RdaCanceled
import com.fenteno.desktop.data.services.xmpp.messages.RdaConEnd
import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithoutFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaExcess
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetAnswer
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetAnswerConnectByPassword
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetQuery
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetStartRemoteDesktop
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.data.services.xmpp.messages.RdaStartP2P
import com.fenteno.desktop.context.impl.ApplicationContext
import com.fenteno.desktop.utils.timeMillis
import com.fenteno.rda.data.enums.RdaQueryStatus
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.core.data.models.IP2PRda
import java.util.UUID
import javax.inject.Inject
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime

/**
 * This sends remote-access control messages over XMPP chat to the one peer named by recipientId.
 * Repositories, context and password come from RdaBased.
 */
class P2PRda(
    context: ApplicationContext,
    private val recipientId: String,
    private val rdaQueryType: RdaQueryType,
    password: String,
    private val rdaId: String,
) : RdaBased(context, password), IP2PRda {

    @Inject
    lateinit var p2pMessagesRepository: IP2PMessagesRepository

    @Inject
    lateinit var xmppService: XmppService

    init {
        // The lateinit repositories must be injected here, before any send method runs. Reading
        // them uninjected throws UninitializedPropertyAccessException.
        ConnectApplication.logicComponent.inject(this)
    }

    override suspend fun sendRdaStartMessage() {
        // A fresh id is made for every start message. Unlike the bad messages, this one does not
        // reuse a session id.
        val messageId = UUID.randomUUID().toString()
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        val rdaStartP2P = RdaStartP2P(
            id = messageId,
            senderId = user.agentEntity.id,
            recipientId = recipientId,
            rdaQueryType = rdaQueryType,
        )

        // The send is synchronous so that its response time can date the cached message. If the
        // send throws, nothing is cached or broadcast.
        val response = xmppService.sendMessageSync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaStartP2P),
        )

        // The cache key is the same id that the XMPP extension carries. Start, cancelled, excess,
        // bad, no-service and old-service messages all share the type RA_START_WITHOUT_NSS.
        p2pMessagesRepository.writeMessageToCache(
            messageId = messageId,
            messageText = rdaStartP2P.generateMessageTextBody(),
            messageSender = user.id,
            messageRecipient = recipient.id,
            messageType = ChatMessageType.RA_START_WITHOUT_NSS,
            messageDate = DateTime(response.timeMillis()),
            messageStatus = MessageStatus.IS_SENT,
            messageRate = null
        )

        // The event is broadcast only after the cache write has finished.
        xmppService.broadcastEvent(rdaStartP2P)
    }

    override suspend fun sendRdaQueryMessage(rdaSessionId: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        // A null whiteIP is sent as an empty string.
        val mac = currentUser.whiteIP ?: ""

        val recipient = agentRepository.getAgent(recipientId)

        // ver is "" in the old mode and "ng" otherwise.
        val ver = if (context.useOldRda) "" else "ng"

        // The query reuses the caller's session id as its message id instead of generating one.
        val querySessionGuid = rdaSessionId

        // Both recipientDeviceId and senderId are the current user's agent id.
        val rdaGetQuery = RdaGetQuery(
            id = querySessionGuid,
            recipientDeviceId = currentUser.agentEntity.id,
            recipientId = recipientId,
            senderId = currentUser.agentEntity.id,
            senderDeviceId = "00000000-0000-0000-0000-000000000000",
            networkName = context.netName,
            ip = mac,
            password = password,
            queryType = rdaQueryType,
            ver = ver,
        )

        // The query is sent async and is never cached or broadcast.
        xmppService.sendMessageAsync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaGetQuery)
        )
    }

    override suspend fun sendRdaQueryAnswerMessage(
        password: String,
        hostAddress: String,
        hostPort: Int,
        connectionId: String,
        remoteAccessType: RemoteAccessType?,
        queryStatus: RdaQueryStatus,
        rejectedType: RdaRejectedType,
    ) {
        // One GUID is shared by the peer's answer and the user's own copy.
        val answerSessionGuid = UUID.randomUUID().toString()
        val currentUser = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)
        // At least one host must be configured, because an empty list throws here. The first host
        // is used only when the caller passes an empty hostAddress or a hostPort of 0.
        val rdaHost = rdaRepository.getRdaHosts()[0]
        // RMS access and the old mode both report rmsVersion. Otherwise the repository's version
        // is used, and if it is empty, context.rdaActualVersion.
        val ver =
            if (remoteAccessType == RemoteAccessType.RMS || context.useOldRda)
                context.rmsVersion
            else
                rdaRepository.getRdaVersion().ifEmpty { context.rdaActualVersion }
        // verNG is sent as "ng" only when the old mode is off.
        val verNG = if (context.useOldRda) {
            ""
        } else {
            "ng"
        }

        // verH always carries the application's own version, whatever the access type.
        val verH = context.appVersion

        // In both answers rdaId is sent empty when the status is WRONG_PASSWORD. A hostPort of 0
        // means the caller gave none, so 0 becomes rdaHost.port while 443 stays 443. An empty
        // connectionId falls back to the current user's id.
        val rdaGetAnswer = RdaGetAnswer(
            id = answerSessionGuid,
            recipientDeviceId = currentUser.id,
            senderDeviceId = "00000000-0000-0000-0000-000000000000",
            queryStatus = queryStatus,
            networkName = context.netName,
            ip = currentUser.whiteIP ?: "",
            password = password,
            rdaId = if (queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else rdaId,
            recipientDeviceSessionId = connectionId.ifEmpty { currentUser.id },
            senderDeviceSessionId = currentUser.sessionID,
            rdaHost = hostAddress.ifEmpty { rdaHost.host },
            rdaPort = hostPort.let { if (it == 0) rdaHost.port else it },
            nssGuid = context.terminalSessionId,
            screenHeight = context.heightScreens,
            screenWidth = context.widthScreens,
            ver = ver,
            rejectedType = rejectedType,
            queryType = rdaQueryType,
            senderId = currentUser.agentEntity.id,
            recipientId = recipientId,
            verNG = verNG,
            verH = verH
        )

        // This copy matches the answer above field for field, including the shared
        // answerSessionGuid. The only difference is recipientDeviceId, which is recipientId here
        // and the current user's id there.
        val rdaGetAnswerToHimself = RdaGetAnswer(
            id = answerSessionGuid,
            recipientDeviceId = recipientId,
            senderDeviceId = "00000000-0000-0000-0000-000000000000",
            queryStatus = queryStatus,
            networkName = context.netName,
            ip = currentUser.whiteIP ?: "",
            password = password,
            rdaId = if (queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else rdaId,
            recipientDeviceSessionId = connectionId.ifEmpty { currentUser.id },
            senderDeviceSessionId = currentUser.sessionID,
            rdaHost = hostAddress.ifEmpty { rdaHost.host },
            rdaPort = hostPort.let { if (it == 0) rdaHost.port else it },
            nssGuid = context.terminalSessionId,
            screenHeight = context.heightScreens,
            screenWidth = context.widthScreens,
            ver = ver,
            rejectedType = rejectedType,
            queryType = rdaQueryType,
            senderId = currentUser.agentEntity.id,
            recipientId = recipientId,
            verNG = verNG,
            verH = verH
        )

        // A copy of the answer goes to the user's own JID
        xmppService.sendMessageAsync(
            recipientXmppJid = currentUser.agentEntity.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaGetAnswerToHimself)
        )

        // The copy to the user's own JID is sent first and the peer's answer second. Both are
        // async, so neither is cached or broadcast.
        xmppService.sendMessageAsync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaGetAnswer)
        )
    }

    override suspend fun sendRdaBadCancelledMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        // The message is cached under the given sessionID, so calling this again with the same id
        // writes the same key.
        val rdaBadCancelled = RdaCanceled(
            id = sessionID,
            senderId = user.agentEntity.id,
            recipientId = recipientId,
            senderDeviceId = "00000000-0000-0000-0000-000000000000",
        )

        val response = xmppService.sendMessageSync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaBadCancelled),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = sessionID,
            messageText = rdaBadCancelled.generateMessageTextBody(),
            messageSender = user.id,
            messageRecipient = recipient.id,
            messageType = ChatMessageType.RA_START_WITHOUT_NSS,
            messageDate = DateTime(response.timeMillis()),
            messageStatus = MessageStatus.IS_SENT,
            messageRate = null
        )

        xmppService.broadcastEvent(rdaBadCancelled)
    }

    override suspend fun sendRdaBadExcessMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        val rdaBadExcess = RdaExcess(
            id = sessionID,
            senderId = user.agentEntity.id,
            recipientId = recipientId,
            senderDeviceId = "00000000-0000-0000-0000-000000000000",
        )

        val response = xmppService.sendMessageSync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaBadExcess),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = sessionID,
            messageText = rdaBadExcess.generateMessageTextBody(),
            messageSender = user.id,
            messageRecipient = recipient.id,
            messageType = ChatMessageType.RA_START_WITHOUT_NSS,
            messageDate = DateTime(response.timeMillis()),
            messageStatus = MessageStatus.IS_SENT,
            messageRate = null
        )

        xmppService.broadcastEvent(rdaBadExcess)
    }

    override suspend fun sendRdaBadMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        // An empty sessionID is replaced by a fresh UUID, so the XMPP id and the cache key are
        // never blank.
        val messageId =
            if (sessionID == "")
                UUID.randomUUID().toString()
            else
                sessionID

        val rdaBad = RdaBad(
            id = messageId,
            senderId = user.agentEntity.id,
            recipientId = recipientId,
            senderDeviceId = "00000000-0000-0000-0000-000000000000",
        )

        val response = xmppService.sendMessageSync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaBad),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = messageId,
            messageText = rdaBad.generateMessageTextBody(),
            messageSender = user.id,
            messageRecipient = recipient.id,
            messageType = ChatMessageType.RA_START_WITHOUT_NSS,
            messageDate = DateTime(response.timeMillis()),
            messageStatus = MessageStatus.IS_SENT,
            messageRate = null
        )

        xmppService.broadcastEvent(rdaBad)
    }

    override suspend fun sendRdaBadNoFilesMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        val rdaBadNoFiles = RdaNoFiles(
            id = sessionID,
            senderId = user.agentEntity.id,
            recipientId = recipientId,
            senderDeviceId = "00000000-0000-0000-0000-000000000000",
        )

        val response = xmppService.sendMessageSync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaBadNoFiles),
        )

        // No-files failures are cached with their own type, RA_FAILED_NO_COMPONENTS.
        p2pMessagesRepository.writeMessageToCache(
            messageId = sessionID,
            messageText = rdaBadNoFiles.generateMessageTextBody(),
            messageSender = user.id,
            messageRecipient = recipient.id,
            messageType = ChatMessageType.RA_FAILED_NO_COMPONENTS,
            messageDate = DateTime(response.timeMillis()),
            messageStatus = MessageStatus.IS_SENT,
            messageRate = null
        )

        xmppService.broadcastEvent(rdaBadNoFiles)
    }

    override suspend fun sendRdaBadNoServiceMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        val rdaBadNoService = RdaNoService(
            id = sessionID,
            senderId = user.agentEntity.id,
            recipientId = recipientId,
            senderDeviceId = "00000000-0000-0000-0000-000000000000"
        )

        val response = xmppService.sendMessageSync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaBadNoService),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = sessionID,
            messageText = rdaBadNoService.generateMessageTextBody(),
            messageSender = user.id,
            messageRecipient = recipient.id,
            messageType = ChatMessageType.RA_START_WITHOUT_NSS,
            messageDate = DateTime(response.timeMillis()),
            messageStatus = MessageStatus.IS_SENT,
            messageRate = null
        )

        xmppService.broadcastEvent(rdaBadNoService)
    }

    override suspend fun sendRdaBadOldServiceMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        val rdaBadOldService = RdaOldService(
            id = sessionID,
            senderId = user.agentEntity.id,
            recipientId = recipientId,
            senderDeviceId = "00000000-0000-0000-0000-000000000000",
        )

        val response = xmppService.sendMessageSync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaBadOldService),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = sessionID,
            messageText = rdaBadOldService.generateMessageTextBody(),
            messageSender = user.id,
            messageRecipient = recipient.id,
            messageType = ChatMessageType.RA_START_WITHOUT_NSS,
            messageDate = DateTime(response.timeMillis()),
            messageStatus = MessageStatus.IS_SENT,
            messageRate = null
        )

        xmppService.broadcastEvent(rdaBadOldService)
    }

    override suspend fun sendRdaBadRejectedMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        // Unlike the other messages, sender and recipient here are user.id and recipient.id rather
        // than the agent ids.
        val rdaBadRejected = RdaRejected(
            id = sessionID,
            senderId = user.id,
            recipientId = recipient.id,
            senderDeviceId = "00000000-0000-0000-0000-000000000000",
        )

        val response = xmppService.sendMessageSync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaBadRejected),
        )

        // Rejections are cached as RA_FAILED_REJECTED.
        p2pMessagesRepository.writeMessageToCache(
            messageId = sessionID,
            messageText = rdaBadRejected.generateMessageTextBody(),
            messageSender = user.id,
            messageRecipient = recipient.id,
            messageType = ChatMessageType.RA_FAILED_REJECTED,
            messageDate = DateTime(response.timeMillis()),
            messageStatus = MessageStatus.IS_SENT,
            messageRate = null
        )

        xmppService.broadcastEvent(rdaBadRejected)
    }

    override suspend fun sendRdaEndWithFiles(
        startTime: Long,
        endTime: Long,
        duration: Int,
        uploadFilesCount: Int,
        uploadFilesSize: Float,
        downloadFilesCount: Int,
        downloadFilesSize: Float,
    ) {
        // A fresh id is made for this message, because no session id is passed in.
        val messageId = UUID.randomUUID().toString()
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        // Arguments are positional. Download count and size come before the upload ones here, the
        // reverse of this method's parameter order, so keep the two lists aligned when either
        // changes.
        val rdaEndWithFiles = RdaEndWithFiles(
            messageId,
            user.agentEntity.id,
            recipientId,
            "00000000-0000-0000-0000-000000000000",
            startTime,
            endTime,
            duration,
            downloadFilesCount,
            uploadFilesCount,
            downloadFilesSize,
            uploadFilesSize
        )

        val response = xmppService.sendMessageSync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaEndWithFiles),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = messageId,
            messageText = rdaEndWithFiles.generateMessageTextBody(),
            messageSender = user.id,
            messageRecipient = recipient.id,
            messageType = ChatMessageType.RA_FINISH_WITH_FILES,
            messageDate = DateTime(response.timeMillis()),
            messageStatus = MessageStatus.IS_SENT,
            messageRate = null
        )

        xmppService.broadcastEvent(rdaEndWithFiles)
    }

    override suspend fun sendRdaEndWithoutFiles(
        sessionID: String,
        startTime: Long,
        endTime: Long,
        duration: Int,
    ) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        // The end-without-files message reuses the session id as its message id and cache key.
        val messageId = sessionID

        val rdaEndWithoutFiles = RdaEndWithoutFiles(
            id = messageId,
            senderId = user.agentEntity.id,
            recipientId = recipientId,
            senderDeviceId = "00000000-0000-0000-0000-000000000000",
            beginTime = startTime,
            finishTime = endTime,
            dur = duration
        )

        val response = xmppService.sendMessageSync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaEndWithoutFiles),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = messageId,
            messageText = rdaEndWithoutFiles.generateMessageTextBody(),
            messageSender = user.id,
            messageRecipient = recipient.id,
            messageType = ChatMessageType.RA_FINISH_WITHOUT_FILES,
            messageDate = DateTime(response.timeMillis()),
            messageStatus = MessageStatus.IS_SENT,
            messageRate = null
        )

        xmppService.broadcastEvent(rdaEndWithoutFiles)
    }

    /**
     * This recipientId parameter shadows the constructor property, so the JID lookup uses the
     * parameter. The message's own recipientId field does not carry it.
     */
    override suspend fun sendStartRemoteDesktop(
        rdaSessionId: String,
        recipientId: String,
        supportLineId: String,
        recipientSessionID: String,
    ) {
        val messageId = UUID.randomUUID().toString()
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        // senderSessionId carries the RDA session, and recipientSessionId carries the caller's
        // recipientSessionID. supportLineId is not put into the message.
        val rdaGetStartRemoteDesktop = RdaGetStartRemoteDesktop(
            id = messageId,
            senderId = user.agentEntity.id,
            recipientId = "00000000-0000-0000-0000-000000000000",
            senderSessionId = rdaSessionId,
            recipientSessionId = recipientSessionID
        )

        xmppService.sendMessageAsync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaGetStartRemoteDesktop),
        )
    }

    /**
     * This method is not suspending, and its recipientId parameter shadows the constructor
     * property. The message carries no id.
     */
    override fun sendRdaGetAnswerConnectByPassword(recipientId: String, availableConnect: Boolean) {
        val user = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)
        val rdaGetAnswerConnectByPassword = RdaGetAnswerConnectByPassword(
            senderId = user.agentEntity.id,
            isAccessAllowed = availableConnect
        )

        xmppService.sendMessageAsync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaGetAnswerConnectByPassword)
        )
    }

    override suspend fun sendRdaConEnd(rdaSessionId: String) {
        val messageId = UUID.randomUUID().toString()
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        // The session id goes in senderSessionId, while the message itself gets a fresh id. The
        // message is sent async and is not cached.
        val rdaConEnd = RdaConEnd(
            id = messageId,
            senderId = user.agentEntity.id,
            recipientId = recipientId,
            senderDeviceId = "00000000-0000-0000-0000-000000000000",
            senderSessionId = rdaSessionId
        )

        xmppService.sendMessageAsync(
            recipientXmppJid = recipient.xmppJid,
            messageType = Message.Type.chat,
            ext = arrayOf(rdaConEnd),
        )
    }

    companion object {
        private const val TAG = "p2p"
    }
}
