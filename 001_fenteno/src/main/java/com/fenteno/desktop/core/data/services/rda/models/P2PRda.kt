/*
 * Sends the peer-to-peer remote-access control messages over XMPP to one recipient agent, who is
 * fixed when the object is created. Each method reads the current user and the recipient agent
 * from their repositories and builds one message extension. Start, failure and end messages are
 * sent synchronously, written to the P2P message cache with the send response's time, and then
 * broadcast as local events. Query, answer, start-desktop, connect-by-password and connection-end
 * messages are only sent asynchronously, without caching or broadcasting. The query type, password
 * and RDA id given at creation are shared by every message this instance builds.
 */
package com.fenteno.desktop.core.data.services.rda.models

import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository
import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.RdaBad
import com.fenteno.desktop.data.services.xmpp.messages.RdaCanceled
import com.fenteno.desktop.data.services.xmpp.messages.RdaConEnd
import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithoutFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaExcess
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaGetAnswer
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetAnswerConnectByPassword
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetQuery
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetStartRemoteDesktop
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaStartP2P
import com.fenteno.desktop.core.utils.timeMillis
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.models.IP2PRda
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime

/**
 * Created through Factory: the four assisted values come from the caller and the rest from
 * injection. The constructor parameters context, rdaRepository, currentUserRepository,
 * agentRepository, statisticRepository and password are not properties of this class. Their uses
 * inside the methods therefore resolve to members inherited from RdaBased, which receives them
 * here.
 */
class P2PRda @AssistedInject constructor(
    @Assisted("recipientId") private val recipientId: String,
    @Assisted private val rdaQueryType: RdaQueryType,
    @Assisted("password") password: String,
    @Assisted("rdaId") private val rdaId: String,
    context: IApplicationContext,
    rdaRepository: IRdaRepository,
    currentUserRepository: ICurrentUserRepository,
    agentRepository: IAgentRepository,
    statisticRepository: IStatisticRepository,
    private val p2pMessagesRepository: IP2PMessagesRepository,
    private val xmppService: IXmppService,
) : RdaBased(
    context,
    rdaRepository,
    currentUserRepository,
    agentRepository,
    statisticRepository,
    password
), IP2PRda {

    /**
     * Tells the recipient that a remote-access session of this instance's query type is starting.
     * A fresh UUID is used both as the message uid and as the cache key.
     */
    override suspend fun sendRdaStartMessage() {
        val messageId = UUID.randomUUID().toString()
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        val rdaStartP2P = RdaStartP2P(
            uid = messageId,
            from = user.agentEntity.id,
            to = recipientId,
            queryType = rdaQueryType,
        )

        // The synchronous send must return before the cache write, because the cached message time
        // is taken from the response. If it throws, the message is neither cached nor broadcast.
        val response = xmppService.sendMessageSync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaStartP2P),
        )

        // The author is stored as user.id and the recipient as recipient.id, while the extension
        // itself carries agentEntity ids. The message is cached as already sent, since the send
        // has completed by this point.
        p2pMessagesRepository.writeMessageToCache(
            messageId = messageId,
            text = rdaStartP2P.generateMessageTextBody(),
            authorAgentId = user.id,
            recipientAgentId = recipient.id,
            messageType = ChatMessageType.RA_START_WITHOUT_NSS,
            messageTime = DateTime(response.timeMillis()),
            status = MessageStatus.IS_SENT,
        )

        // The broadcast comes last, so local listeners hear of the message only after it is in the
        // cache.
        xmppService.broadcastEvent(rdaStartP2P)
    }

    /**
     * Sends the access query. The caller's rdaSessionId becomes the message id, which lets the
     * answer be matched to the session. The message is not cached or broadcast.
     */
    override suspend fun sendRdaQueryMessage(rdaSessionId: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        // If the user has no whiteIP, an empty string is sent in the ip field.
        val mac = currentUser.whiteIP ?: ""

        val recipient = agentRepository.getAgent(recipientId)

        // ver is "ng": this layout has no old remote-access mode.
        val ver = "ng"

        val querySessionGuid = rdaSessionId

        // password here is the inherited member set at creation, not a method parameter. from and
        // userId are both the current user's agentEntity id.
        val rdaGetQuery = RdaGetQuery(
            messageId = querySessionGuid,
            from = currentUser.agentEntity.id,
            to = recipientId,
            userId = currentUser.agentEntity.id,
            supportLineId = "00000000-0000-0000-0000-000000000000",
            compName = context.netName,
            ip = mac,
            password = password,
            queryType = rdaQueryType,
            raType = ver,
        )

        xmppService.sendMessageAsync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaGetQuery)
        )
    }

    /**
     * Answers a query. Every host parameter falls back to the first configured RDA host when left
     * at its "unset" value: an empty hostAddress or urlPath, a hostPort of 0, or a null isSecure.
     * For example, ("", 0, "", null) takes host, port, urlPath and secure all from that host,
     * while ("h", 443, "", true) keeps h and 443 and takes only urlPath from it. The password
     * parameter shadows the inherited one.
     */
    override suspend fun sendRdaQueryAnswerMessage(
        password: String,
        hostAddress: String,
        hostPort: Int,
        urlPath: String,
        isSecure: Boolean?,
        connectionId: String,
        queryStatus: RdaQueryStatus,
        rejectedType: RdaRejectedType,
    ) {
        // One GUID is shared by both copies of the answer, so the sender's copy and the
        // recipient's copy carry the same message id.
        val answerSessionGuid = UUID.randomUUID().toString()
        val currentUser = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)
        // The first host is read even when every host parameter is supplied, so an empty host list
        // throws here before anything is sent.
        val rdaHost = rdaRepository.getRdaHosts()[0]
        // The repository's version is used, and if it is empty, context.rdaActualVersion.
        val ver = rdaRepository.getRdaVersion().ifEmpty { context.rdaActualVersion }

        // hostVersion is this application's own version, unlike rdaVersion above, which describes
        // the RDA component.
        val verH = context.appVersion

        // connectionGUID is emptied only for WRONG_PASSWORD and is rdaId otherwise. connectionID
        // falls back to the current user's id when the caller passes an empty string. rejectedType
        // is passed through unchanged whatever the status.
        val rdaGetAnswer = RdaGetAnswer(
            messageId = answerSessionGuid,
            userId = currentUser.id,
            supportLineId = "00000000-0000-0000-0000-000000000000",
            queryStatus = queryStatus,
            compName = context.netName,
            ip = currentUser.whiteIP ?: "",
            password = password,
            connectionGUID = if (queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else rdaId,
            connectionID = connectionId.ifEmpty { currentUser.id },
            sessionID = currentUser.sessionID,
            rdaHost = hostAddress.ifEmpty { rdaHost.host },
            rdaPort = hostPort.let { if (it == 0) rdaHost.port else it },
            rdaUrlPath = urlPath.ifEmpty { rdaHost.urlPath },
            rdaIsSecure = isSecure ?: rdaHost.secure,
            terminalSessionID = context.terminalSessionId,
            totalMonitorHeight = context.heightScreens,
            totalMonitorWidth = context.widthScreens,
            rdaVersion = ver,
            rejectedType = rejectedType,
            queryType = rdaQueryType,
            from = currentUser.agentEntity.id,
            to = recipientId,
            hostVersion = verH
        )

        // This copy is identical to the one above except that userId is the recipient's id instead
        // of the current user's. Any field changed in one answer must be changed in the other as
        // well.
        val rdaGetAnswerToHimself = RdaGetAnswer(
            messageId = answerSessionGuid,
            userId = recipientId,
            supportLineId = "00000000-0000-0000-0000-000000000000",
            queryStatus = queryStatus,
            compName = context.netName,
            ip = currentUser.whiteIP ?: "",
            password = password,
            connectionGUID = if (queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else rdaId,
            connectionID = connectionId.ifEmpty { currentUser.id },
            sessionID = currentUser.sessionID,
            rdaHost = hostAddress.ifEmpty { rdaHost.host },
            rdaPort = hostPort.let { if (it == 0) rdaHost.port else it },
            rdaUrlPath = urlPath.ifEmpty { rdaHost.urlPath },
            rdaIsSecure = isSecure ?: rdaHost.secure,
            terminalSessionID = context.terminalSessionId,
            totalMonitorHeight = context.heightScreens,
            totalMonitorWidth = context.widthScreens,
            rdaVersion = ver,
            rejectedType = rejectedType,
            queryType = rdaQueryType,
            from = currentUser.agentEntity.id,
            to = recipientId,
            hostVersion = verH
        )

        // A copy of the answer goes to the user's own JID
        xmppService.sendMessageAsync(
            to = currentUser.agentEntity.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaGetAnswerToHimself)
        )

        // The recipient's copy is sent after the user's own copy. Both are asynchronous, so
        // nothing here waits for delivery, and neither copy is cached or broadcast.
        xmppService.sendMessageAsync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaGetAnswer)
        )
    }

    /**
     * Reports a cancelled session. The given sessionID serves as both the uid and the cache key,
     * so the cached entry lines up with the session it ends.
     */
    override suspend fun sendRdaBadCancelledMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        val rdaBadCancelled = RdaCanceled(
            uid = sessionID,
            from = user.agentEntity.id,
            to = recipientId,
            supportLineId = "00000000-0000-0000-0000-000000000000",
        )

        // The send, cache and broadcast steps match sendRdaStartMessage. Only the extension
        // differs, and the stored message type stays RA_START_WITHOUT_NSS.
        val response = xmppService.sendMessageSync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaBadCancelled),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = sessionID,
            text = rdaBadCancelled.generateMessageTextBody(),
            authorAgentId = user.id,
            recipientAgentId = recipient.id,
            messageType = ChatMessageType.RA_START_WITHOUT_NSS,
            messageTime = DateTime(response.timeMillis()),
            status = MessageStatus.IS_SENT,
        )

        xmppService.broadcastEvent(rdaBadCancelled)
    }

    /**
     * Reports the excess failure. It follows the same send, cache and broadcast sequence, keyed by
     * sessionID.
     */
    override suspend fun sendRdaBadExcessMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        val rdaBadExcess = RdaExcess(
            uid = sessionID,
            from = user.agentEntity.id,
            to = recipientId,
            supportLineId = "00000000-0000-0000-0000-000000000000",
        )

        val response = xmppService.sendMessageSync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaBadExcess),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = sessionID,
            text = rdaBadExcess.generateMessageTextBody(),
            authorAgentId = user.id,
            recipientAgentId = recipient.id,
            messageType = ChatMessageType.RA_START_WITHOUT_NSS,
            messageTime = DateTime(response.timeMillis()),
            status = MessageStatus.IS_SENT,
        )

        xmppService.broadcastEvent(rdaBadExcess)
    }

    /**
     * Sends the generic failure message. Unlike the other failure senders, it accepts an empty
     * sessionID.
     */
    override suspend fun sendRdaBadMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        // When sessionID is empty, a new UUID is used instead. For example, "" yields a random id
        // and "abc" stays "abc". The same id goes into the extension and the cache.
        val messageId =
            if (sessionID == "")
                UUID.randomUUID().toString()
            else
                sessionID

        val rdaBad = RdaBad(
            uid = messageId,
            from = user.agentEntity.id,
            to = recipientId,
            supportLineId = "00000000-0000-0000-0000-000000000000",
        )

        val response = xmppService.sendMessageSync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaBad),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = messageId,
            text = rdaBad.generateMessageTextBody(),
            authorAgentId = user.id,
            recipientAgentId = recipient.id,
            messageType = ChatMessageType.RA_START_WITHOUT_NSS,
            messageTime = DateTime(response.timeMillis()),
            status = MessageStatus.IS_SENT,
        )

        xmppService.broadcastEvent(rdaBad)
    }

    /**
     * Reports that files are missing. This is one of two failure senders that cache under a type
     * other than RA_START_WITHOUT_NSS; here the type is RA_FAILED_NO_COMPONENTS.
     */
    override suspend fun sendRdaBadNoFilesMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        val rdaBadNoFiles = RdaNoFiles(
            uid = sessionID,
            from = user.agentEntity.id,
            to = recipientId,
            supportLineId = "00000000-0000-0000-0000-000000000000",
        )

        val response = xmppService.sendMessageSync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaBadNoFiles),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = sessionID,
            text = rdaBadNoFiles.generateMessageTextBody(),
            authorAgentId = user.id,
            recipientAgentId = recipient.id,
            messageType = ChatMessageType.RA_FAILED_NO_COMPONENTS,
            messageTime = DateTime(response.timeMillis()),
            status = MessageStatus.IS_SENT,
        )

        xmppService.broadcastEvent(rdaBadNoFiles)
    }

    /**
     * Reports that the service is missing. It follows the same sequence as the other failure
     * senders, keyed by sessionID.
     */
    override suspend fun sendRdaBadNoServiceMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        val rdaBadNoService = RdaNoService(
            uid = sessionID,
            from = user.agentEntity.id,
            to = recipientId,
            supportLineId = "00000000-0000-0000-0000-000000000000"
        )

        val response = xmppService.sendMessageSync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaBadNoService),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = sessionID,
            text = rdaBadNoService.generateMessageTextBody(),
            authorAgentId = user.id,
            recipientAgentId = recipient.id,
            messageType = ChatMessageType.RA_START_WITHOUT_NSS,
            messageTime = DateTime(response.timeMillis()),
            status = MessageStatus.IS_SENT,
        )

        xmppService.broadcastEvent(rdaBadNoService)
    }

    /**
     * Reports an old service. It follows the same sequence as the other failure senders, keyed by
     * sessionID.
     */
    override suspend fun sendRdaBadOldServiceMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        val rdaBadOldService = RdaOldService(
            uid = sessionID,
            from = user.agentEntity.id,
            to = recipientId,
            supportLineId = "00000000-0000-0000-0000-000000000000",
        )

        val response = xmppService.sendMessageSync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaBadOldService),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = sessionID,
            text = rdaBadOldService.generateMessageTextBody(),
            authorAgentId = user.id,
            recipientAgentId = recipient.id,
            messageType = ChatMessageType.RA_START_WITHOUT_NSS,
            messageTime = DateTime(response.timeMillis()),
            status = MessageStatus.IS_SENT,
        )

        xmppService.broadcastEvent(rdaBadOldService)
    }

    /**
     * Reports a rejection. It is cached as RA_FAILED_REJECTED.
     */
    override suspend fun sendRdaBadRejectedMessage(sessionID: String) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        // Here from and to are user.id and recipient.id, whereas the other failure messages use
        // user.agentEntity.id and the recipientId field.
        val rdaBadRejected = RdaRejected(
            uid = sessionID,
            from = user.id,
            to = recipient.id,
            supportLineId = "00000000-0000-0000-0000-000000000000",
        )

        val response = xmppService.sendMessageSync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaBadRejected),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = sessionID,
            text = rdaBadRejected.generateMessageTextBody(),
            authorAgentId = user.id,
            recipientAgentId = recipient.id,
            messageType = ChatMessageType.RA_FAILED_REJECTED,
            messageTime = DateTime(response.timeMillis()),
            status = MessageStatus.IS_SENT,
        )

        xmppService.broadcastEvent(rdaBadRejected)
    }

    /**
     * Reports the end of a session in which files were transferred. The extension carries start
     * and end times, duration, and transfer counts and sizes in each direction, and it is cached
     * as RA_FINISH_WITH_FILES.
     */
    override suspend fun sendRdaEndWithFiles(
        sessionID: String,
        startTime: Long,
        endTime: Long,
        duration: Int,
        uploadFilesCount: Int,
        uploadFilesSize: Float,
        downloadFilesCount: Int,
        downloadFilesSize: Float,
    ) {
        // The session id is the message id, as in sendRdaEndWithoutFiles.
        val messageId = sessionID
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        // The arguments are positional. The order is download count, upload count, download size,
        // upload size, which differs from this method's parameter order, so any reordering must
        // keep this mapping.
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
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaEndWithFiles),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = messageId,
            text = rdaEndWithFiles.generateMessageTextBody(),
            authorAgentId = user.id,
            recipientAgentId = recipient.id,
            messageType = ChatMessageType.RA_FINISH_WITH_FILES,
            messageTime = DateTime(response.timeMillis()),
            status = MessageStatus.IS_SENT,
        )

        xmppService.broadcastEvent(rdaEndWithFiles)
    }

    /**
     * Reports the end of a session without file transfer. It carries only timing and is cached as
     * RA_FINISH_WITHOUT_FILES under sessionID.
     */
    override suspend fun sendRdaEndWithoutFiles(
        sessionID: String,
        startTime: Long,
        endTime: Long,
        duration: Int,
    ) {
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        val messageId = sessionID

        val rdaEndWithoutFiles = RdaEndWithoutFiles(
            uid = messageId,
            from = user.agentEntity.id,
            to = recipientId,
            supportLineId = "00000000-0000-0000-0000-000000000000",
            startTime = startTime,
            endTime = endTime,
            duration = duration
        )

        val response = xmppService.sendMessageSync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaEndWithoutFiles),
        )

        p2pMessagesRepository.writeMessageToCache(
            messageId = messageId,
            text = rdaEndWithoutFiles.generateMessageTextBody(),
            authorAgentId = user.id,
            recipientAgentId = recipient.id,
            messageType = ChatMessageType.RA_FINISH_WITHOUT_FILES,
            messageTime = DateTime(response.timeMillis()),
            status = MessageStatus.IS_SENT,
        )

        xmppService.broadcastEvent(rdaEndWithoutFiles)
    }

    /**
     * The recipientId parameter shadows the constructor field, so the target agent here is
     * whatever the caller passes. The message has no to field; it carries the session id and the
     * recipient's session id. It uses a fresh UUID and is sent asynchronously only.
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

        val rdaGetStartRemoteDesktop = RdaGetStartRemoteDesktop(
            uid = messageId,
            from = user.agentEntity.id,
            supportLineId = "00000000-0000-0000-0000-000000000000",
            rdaSessionId = rdaSessionId,
            recipientSessionID = recipientSessionID
        )

        xmppService.sendMessageAsync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaGetStartRemoteDesktop),
        )
    }

    /**
     * This is not a suspend function, unlike the other senders. It also addresses the recipientId
     * passed in rather than the field, and tells that agent whether connecting by password is
     * available.
     */
    override fun sendRdaGetAnswerConnectByPassword(recipientId: String, availableConnect: Boolean) {
        val user = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)
        val rdaGetAnswerConnectByPassword = RdaGetAnswerConnectByPassword(
            userId = user.agentEntity.id,
            connectByPassword = availableConnect
        )

        xmppService.sendMessageAsync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaGetAnswerConnectByPassword)
        )
    }

    /**
     * Sends the connection-end signal. The RDA session id goes into connectionId, while the
     * message itself gets a fresh UUID. It is asynchronous and neither cached nor broadcast.
     */
    override suspend fun sendRdaConEnd(rdaSessionId: String) {
        val messageId = UUID.randomUUID().toString()
        val user = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        val rdaConEnd = RdaConEnd(
            uid = messageId,
            from = user.agentEntity.id,
            to = recipientId,
            supportLineId = "00000000-0000-0000-0000-000000000000",
            connectionId = rdaSessionId
        )

        xmppService.sendMessageAsync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaConEnd),
        )
    }

    companion object {
        private const val TAG = "p2p"
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("recipientId") recipientId: String,
            @Assisted rdaQueryType: RdaQueryType,
            @Assisted("password") password: String,
            @Assisted("rdaId") rdaId: String,
        ): P2PRda
    }
}
