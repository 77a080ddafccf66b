/*
 * Builds and sends the XMPP messages for one remote desktop session with a single client user on
 * one support line, on behalf of the signed-in user. The init block injects the repositories and
 * joins the support line room, so the send methods can be called in any order afterwards. Status,
 * failure and end reports go as group chat to the client user's room jid. Query, answer, start and
 * connection-end messages go as direct chat to the xmppJid of the agent found for recipientId.
 * Each send method reads the current user and the client or agent entity fresh from the
 * repositories, so later changes to them are picked up.
 */
package com.fenteno.desktop.data.services.rda.models

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.messages.RdaBad
import com.fenteno.desktop.data.services.xmpp.messages.RdaCanceled
import com.fenteno.desktop.data.services.xmpp.messages.RdaConEnd
import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithoutFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaExcess
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetAnswer
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetQuery
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetStartRemoteDesktop
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.rda.data.enums.RdaQueryStatus
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.models.IClientUserRda

import java.util.UUID

import javax.inject.Inject

import org.jivesoftware.smack.packet.Message

/**
 * Together, recipientId and supportLineId select the client user through
 * getClientUserBySubscriptionID. The rdaId value is copied into answers, and rdaQueryType is
 * copied into start, query and answer messages. The password is handed to the base class, which
 * the query method reads back.
 */
class ClientUserRda(
    context: ApplicationContext,
    private val recipientId: String,
    private val supportLineId: String,
    private val rdaQueryType: RdaQueryType,
    password: String,
    private val rdaId: String,
) : RdaBased(context, password), IClientUserRda {
    /**
     * Filled in by logicComponent.inject in init. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var supportLineRepository: ISupportLineRepository

    @Inject
    lateinit var clientUserRepository: IClientUserRepository

    @Inject
    lateinit var xmppService: XmppService

    //region Functions
    init {
        // Must run before any repository or xmppService access below, because all three injected
        // fields are lateinit and stay unset until this call.
        ConnectApplication.logicComponent.inject(this)
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(
            this@ClientUserRda.supportLineId,
            recipientId
        )
        val currentUser = currentUserRepository.currentUser
        // Joins the support line room once, when the object is created, using the client user's
        // subscriptionID with the current user's resource and xmpp domain.
        supportLineRepository.joinToSupportLineRoom(
            currentUser.xmppResource,
            clientUserEntity.subscriptionID,
            currentUser.agentEntity.xmppDomain
        )
    }

    /**
     * Opens the session by posting a new-session message to the client user's group chat. The
     * message uses a fresh random id and carries the sender's agent id, the recipient, the support
     * line and the query type.
     */
    override suspend fun sendRdaStartMessage() {
        val uniqueId = UUID.randomUUID().toString()
        val currentUserEntity = currentUserRepository.currentUser
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(
            supportLineId,
            recipientId
        )
        // Joins the client's room before sending, since the message below is posted there as
        // groupchat.
        xmppService.joinToRoom(clientUserEntity.jid, currentUserEntity.xmppResource)
        // The message type is chosen by appointment. If the client user's appointedID equals the
        // current user's id, RdaNewWithoutNss is sent; for any other value, RdaNewWithNss is sent.
        // Both are built from the same arguments.
        if (clientUserEntity.appointedID == currentUserEntity.id) {
            val rdaNewWithoutNss = RdaNewWithoutNss(
                uniqueId,
                currentUserEntity.agentEntity.id,
                recipientId,
                supportLineId,
                rdaQueryType
            )
            xmppService.sendMessageAsync(
                clientUserEntity.jid,
                Message.Type.groupchat,
                rdaNewWithoutNss
            )
        } else {
            val rdaNewWithNss = RdaNewWithNss(
                uniqueId,
                currentUserEntity.agentEntity.id,
                recipientId,
                supportLineId,
                rdaQueryType
            )
            xmppService.sendMessageAsync(
                clientUserEntity.jid,
                Message.Type.groupchat,
                rdaNewWithNss
            )
        }
    }

    /**
     * Sends the connection query directly to the recipient's agent. The caller supplies
     * rdaSessionId, so the query and the later answer can share a session id.
     */
    override suspend fun sendRdaQueryMessage(rdaSessionId: String) {
        val currentUserEntity = currentUserRepository.currentUser
        // A null whiteIP becomes an empty string, so the message always gets a non-null value.
        val white = if (currentUserEntity.whiteIP != null) currentUserEntity.whiteIP else ""
        val endpointEntity = agentRepository.getAgent(recipientId)
        // The value is "ng" unless the context is set to the old remote desktop mode, in which
        // case it is empty. The same rule appears in sendRdaQueryAnswerMessage.
        val raType = if (!context.useOldRda) "ng" else ""
        // The current agent's id fills two argument positions. The password here is the one held
        // by the base class.
        val rdaGetQuery = RdaGetQuery(
            rdaSessionId,
            currentUserEntity.agentEntity.id,
            recipientId,
            currentUserEntity.agentEntity.id,
            supportLineId,
            context.netName,
            white,
            password,
            rdaQueryType,
            raType
        )
        xmppService.sendMessageAsync(
            endpointEntity.xmppJid,
            Message.Type.chat,
            rdaGetQuery
        )
    }

    /**
     * Builds two answers that differ only in their second field. That field holds the current
     * user's id in the copy sent to the recipient's agent, and recipientId in the copy sent to the
     * current user's own agent jid. The password parameter hides the base class password inside
     * this method.
     */
    override suspend fun sendRdaQueryAnswerMessage(
        password: String,
        hostAddress: String,
        hostPort: Int,
        connectionId: String,
        remoteAccessType: RemoteAccessType?,
        queryStatus: RdaQueryStatus,
        rejectedType: RdaRejectedType
    ) {
        val uniqueId = UUID.randomUUID().toString()
        val currentUserEntity = currentUserRepository.currentUser
        val endpointEntity = agentRepository.getAgent(recipientId)
        // Only the first configured host is used as the fallback address and port. The list must
        // have at least one entry, or indexing throws before anything is sent.
        val rdaHost = rdaRepository.rdaHosts[0]
        // The ifEmpty binds only to the else branch. For RMS, rmsVersion is used as is, even if
        // empty. For any other type, including null, rdaRepository.rdaVersion is used, or
        // context.rdaActualVersion when that is empty.
        val rdaVersion = if (remoteAccessType == RemoteAccessType.RMS) context.rmsVersion else rdaRepository.rdaVersion
                .ifEmpty { context.rdaActualVersion }
        val raType = if (!context.useOldRda) "ng" else ""
        val white = currentUserEntity.whiteIP ?: ""
        // An empty connectionId falls back to the current user's id.
        val currentUserId = if (connectionId == "") currentUserEntity.id else connectionId
        // Host and port fall back independently. For example, with hostAddress "" and hostPort
        // 5900 the message carries the first host's address with port 5900. With WRONG_PASSWORD
        // status, rdaId is replaced by an empty string.
        val query = RdaGetAnswer(
            uniqueId,
            currentUserEntity.id,
            supportLineId,
            queryStatus,
            context.netName,
            white,
            password,
            if (queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else rdaId,
            currentUserId,
            currentUserEntity.sessionID,
            if (hostAddress == "") rdaHost.host else hostAddress,
            if (hostPort == 0) rdaHost.port else hostPort,
            context.terminalSessionId,
            context.heightScreens,
            context.widthScreens,
            rdaVersion,
            rejectedType,
            rdaQueryType,
            currentUserEntity.agentEntity.id,
            recipientId,
            raType,
            context.appVersion,
        )
        // Same argument list as query, including uniqueId, apart from recipientId in the second
        // position.
        val answerToHimself = RdaGetAnswer(
            uniqueId,
            recipientId,
            supportLineId,
            queryStatus,
            context.netName,
            white,
            password,
            if (queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else rdaId,
            currentUserId,
            currentUserEntity.sessionID,
            if (hostAddress == "") rdaHost.host else hostAddress,
            if (hostPort == 0) rdaHost.port else hostPort,
            context.terminalSessionId,
            context.heightScreens,
            context.widthScreens,
            rdaVersion,
            rejectedType,
            rdaQueryType,
            currentUserEntity.agentEntity.id,
            recipientId,
            raType,
            context.appVersion
        )
        // The copy addressed to the current user's own agent jid is sent first, then the answer to
        // the recipient's agent.
        xmppService.sendMessageAsync(
            currentUserEntity.agentEntity.xmppJid,
            Message.Type.chat,
            answerToHimself
        )
        xmppService.sendMessageAsync(
            endpointEntity.xmppJid,
            Message.Type.chat,
            query
        )
    }

    /**
     * This method and the next five report a failed session to the client user's room. They all
     * follow the same pattern: look up the client user, build the message from sessionID, the
     * current agent id, recipientId and supportLineId, then send it as groupchat. Only the message
     * class differs.
     */
    override suspend fun sendRdaBadCancelledMessage(sessionID: String) {
        val currentUserEntity = currentUserRepository.currentUser
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(
            supportLineId,
            recipientId
        )
        val rdaBadCancelled = RdaCanceled(
            sessionID,
            currentUserEntity.agentEntity.id,
            recipientId,
            supportLineId
        )
        xmppService.sendMessageAsync(
            clientUserEntity.jid,
            Message.Type.groupchat,
            rdaBadCancelled
        )
    }

    /**
     * Reports rejection using the caller's sessionID unchanged, even if it is empty.
     */
    override suspend fun sendRdaBadRejectedMessage(sessionID: String) {
        val currentUserEntity = currentUserRepository.currentUser
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(
            supportLineId,
            recipientId
        )
        val rdaBadRejected = RdaRejected(
            sessionID,
            currentUserEntity.agentEntity.id,
            recipientId,
            supportLineId
        )
        xmppService.sendMessageAsync(
            clientUserEntity.jid,
            Message.Type.groupchat,
            rdaBadRejected
        )
    }

    /**
     * Reports the excess condition with the given sessionID.
     */
    override suspend fun sendRdaBadExcessMessage(sessionID: String) {
        val currentUserEntity = currentUserRepository.currentUser
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(
            supportLineId,
            recipientId
        )
        val rdaBadExcess = RdaExcess(
            sessionID,
            currentUserEntity.agentEntity.id,
            recipientId,
            supportLineId
        )
        xmppService.sendMessageAsync(
            clientUserEntity.jid,
            Message.Type.groupchat,
            rdaBadExcess
        )
    }

    /**
     * Generic failure report. Unlike its siblings, this method replaces an empty sessionID with a
     * fresh UUID.
     */
    override suspend fun sendRdaBadMessage(sessionID: String) {
        val currentUserEntity = currentUserRepository.currentUser
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(
            supportLineId,
            recipientId
        )
        // For example, sessionID "" produces a random id, while "abc" is passed through unchanged.
        val rdaSessionId = if (sessionID == "") UUID.randomUUID().toString() else sessionID
        val rdaBadMes = RdaBad(
            rdaSessionId,
            currentUserEntity.agentEntity.id,
            recipientId,
            supportLineId,
        )
        xmppService.sendMessageAsync(
            clientUserEntity.jid,
            Message.Type.groupchat,
            rdaBadMes
        )
    }

    /**
     * Reports the no-files condition with the given sessionID.
     */
    override suspend fun sendRdaBadNoFilesMessage(sessionID: String) {
        val currentUserEntity = currentUserRepository.currentUser
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(
            supportLineId,
            recipientId
        )
        val rdaBadNoFiles = RdaNoFiles(
            sessionID,
            currentUserEntity.agentEntity.id,
            recipientId,
            supportLineId
        )
        xmppService.sendMessageAsync(
            clientUserEntity.jid,
            Message.Type.groupchat,
            rdaBadNoFiles
        )
    }

    /**
     * Reports the no-service condition with the given sessionID.
     */
    override suspend fun sendRdaBadNoServiceMessage(sessionID: String) {
        val currentUserEntity = currentUserRepository.currentUser
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(
            supportLineId,
            recipientId
        )
        val rdaBadNoService = RdaNoService(
            sessionID,
            currentUserEntity.agentEntity.id,
            recipientId,
            supportLineId
        )
        xmppService.sendMessageAsync(
            clientUserEntity.jid,
            Message.Type.groupchat,
            rdaBadNoService
        )
    }

    /**
     * Reports the old-service condition with the given sessionID.
     */
    override suspend fun sendRdaBadOldServiceMessage(sessionID: String) {
        val currentUserEntity = currentUserRepository.currentUser
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(
            supportLineId,
            recipientId
        )
        val rdaBadOldService = RdaOldService(
            sessionID,
            currentUserEntity.agentEntity.id,
            recipientId,
            supportLineId
        )
        xmppService.sendMessageAsync(
            clientUserEntity.jid,
            Message.Type.groupchat,
            rdaBadOldService
        )
    }

    /**
     * Posts the session summary when no files were transferred. It carries the caller's sessionID,
     * start and end times and duration, passed through without any check.
     */
    override suspend fun sendRdaEndWithoutFiles(
        sessionID: String,
        startTime: Long,
        endTime: Long,
        duration: Int
    ) {
        val currentUserEntity = currentUserRepository.currentUser
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(
            supportLineId,
            recipientId
        )
        val rdaEndWithoutFiles = RdaEndWithoutFiles(
            sessionID,
            currentUserEntity.agentEntity.id,
            recipientId,
            supportLineId,
            startTime,
            endTime,
            duration
        )
        xmppService.sendMessageAsync(
            clientUserEntity.jid,
            Message.Type.groupchat,
            rdaEndWithoutFiles
        )
    }

    /**
     * Posts the session summary with transfer totals. This method takes no session id, so the
     * message gets a new random id.
     */
    override suspend fun sendRdaEndWithFiles(
        startTime: Long,
        endTime: Long,
        duration: Int,
        uploadFilesCount: Int,
        uploadFilesSize: Float,
        downloadFilesCount: Int,
        downloadFilesSize: Float
    ) {
        val uniqueId = UUID.randomUUID().toString()
        val currentUserEntity = currentUserRepository.currentUser
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(
            supportLineId,
            recipientId
        )
        // The constructor receives download values before upload values, the reverse of this
        // method's parameter order. Reordering either side changes which figure lands in which
        // field.
        val rdaEndWithFiles = RdaEndWithFiles(
            uniqueId,
            currentUserEntity.agentEntity.id,
            recipientId,
            supportLineId,
            startTime,
            endTime,
            duration,
            downloadFilesCount,
            uploadFilesCount,
            downloadFilesSize,
            uploadFilesSize
        )
        xmppService.sendMessageAsync(
            clientUserEntity.jid,
            Message.Type.groupchat,
            rdaEndWithFiles
        )
    }

    /**
     * The recipientId and supportLineId parameters hide the class properties here. Both the agent
     * lookup and the message use the passed values, not the ones given to the constructor.
     */
    override suspend fun sendStartRemoteDesktop(
        rdaSessionId: String,
        recipientId: String,
        supportLineId: String,
        recipientSessionID: String
    ) {
        val messageUniqueId = UUID.randomUUID().toString()
        val currentUserEntity = currentUserRepository.currentUser
        // The agent is looked up by the parameter recipientId, so the message can go to an agent
        // other than the one the session was created for.
        val endpointEntity = agentRepository.getAgent(recipientId)
        val rdaGetStartRD = RdaGetStartRemoteDesktop(
            messageUniqueId,
            currentUserEntity.agentEntity.id,
            supportLineId,
            rdaSessionId,
            recipientSessionID
        )
        xmppService.sendMessageAsync(
            endpointEntity.xmppJid,
            Message.Type.chat,
            rdaGetStartRD
        )
    }

    /**
     * Signals the end of the connection directly to the constructor's recipient agent, with a
     * fresh message id and the given rdaSessionId.
     */
    override suspend fun sendRdaConEnd(rdaSessionId: String) {
        val messageId = UUID.randomUUID().toString()
        val currentUserEntity = currentUserRepository.currentUser
        val endpointEntity = agentRepository.getAgent(recipientId)
        val rdaConEnd = RdaConEnd(
            messageId,
            currentUserEntity.agentEntity.id,
            recipientId,
            supportLineId,
            rdaSessionId
        )
        xmppService.sendMessageAsync(
            endpointEntity.xmppJid,
            Message.Type.chat,
            rdaConEnd
        )
    }

    //endregion
}
