/*
 * Sends the XMPP messages for one remote-desktop session that is bound to a support line and a
 * recipient agent. Building an instance joins the support line's room. Status broadcasts go as
 * groupchat to the support line's JID: the new-request message, both end messages, and the cancel,
 * reject and error variants. The query, answer, start and connection-end messages go as one-to-one
 * chat to an agent's JID. Every send method re-reads the support line, current user and agent from
 * the repositories on each call, so repository changes show up in the next message. The shared
 * state is the withAppointed flag, which picks the start-message variant, and the password held by
 * RdaBased.
 */
package com.fenteno.desktop.core.data.services.rda.models

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository
import com.fenteno.desktop.core.data.repositories.statistic.IStatisticRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.RdaBad
import com.fenteno.desktop.data.services.xmpp.messages.RdaCanceled
import com.fenteno.desktop.data.services.xmpp.messages.RdaConEnd
import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithoutFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaExcess
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaGetAnswer
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetQuery
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetStartRemoteDesktop
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.models.IReceivedSupportLineRda
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import org.jivesoftware.smack.packet.Message
import java.util.UUID

/**
 * The context, rdaRepository, currentUserRepository and agentRepository constructor parameters
 * have no val, so the methods below reach them through the RdaBased members; the same holds for
 * password. recipientId, supportLineId, rdaQueryType and rdaId are fixed per instance and are
 * copied into most outgoing messages.
 */
class ReceivedSupportLineRda @AssistedInject constructor(
    private @Assisted("recipientId") val recipientId: String,
    private @Assisted("supportLineId") val supportLineId: String,
    private @Assisted val rdaQueryType: RdaQueryType,
    @Assisted("password") password: String,
    private @Assisted("rdaId") val rdaId: String,
    private @Assisted var withAppointed: Boolean = false,
    context: IApplicationContext,
    rdaRepository: IRdaRepository,
    currentUserRepository: ICurrentUserRepository,
    agentRepository: IAgentRepository,
    statisticRepository: IStatisticRepository,
    val supportLineRepository: ISupportLineRepository,
    val xmppService: IXmppService,
    val logService: ILogService,
) : RdaBased(context, rdaRepository, currentUserRepository, agentRepository, statisticRepository, password), IReceivedSupportLineRda {

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("recipientId") recipientId: String,
            @Assisted("supportLineId") supportLineId: String,
            @Assisted rdaQueryType: RdaQueryType,
            @Assisted("password") password: String,
            @Assisted("rdaId") rdaId: String,
            @Assisted withAppointed: Boolean = false
        ): ReceivedSupportLineRda
    }

    /**
     * Only affects later calls to sendRdaStartMessage, which reads withAppointed at send time. It
     * has to be called before that send for the change to take effect.
     */
    fun setAppointed(appointed: Boolean) {
        withAppointed = appointed
    }

    /**
     * Runs at construction, so every instance joins the support line's room as soon as it is
     * created, and creating one requires the support line to exist in the repository. The second
     * argument joins the user id and the line id with a dash: user "u1" and line "42" give
     * "u1-42".
     */
    init {
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val currentUserId = currentUserRepository.getCurrentUserId()
        supportLineRepository.joinToSupportLineRoom(
            context.getXmppResource(),
            currentUserId + "-" + supportLine.id,
            agentRepository.getAgent(currentUserId).xmppDomain
        )
    }

    /**
     * Announces a new request to the whole support-line room with a fresh random message id. The
     * send is asynchronous, so this returns without waiting for delivery.
     */
    suspend fun sendRdaStartMessage() {
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        val messageID = UUID.randomUUID().toString()
        val currentUserId = currentUserRepository.getCurrentUserId()
        // When withAppointed is false, the message sent is RdaNewWithoutNss; when it is true, it
        // is RdaNewWithNss. Both carry the same fields.
        if (!withAppointed) {
            xmppService.sendMessageAsync(
                supportLine.getJid(), Message.Type.groupchat, RdaNewWithoutNss(
                    messageID,
                    currentUserId,
                    recipientId,
                    supportLineId,
                    rdaQueryType
                )
            )
        } else {
            xmppService.sendMessageAsync(
                supportLine.getJid(), Message.Type.groupchat, RdaNewWithNss(
                    messageID,
                    currentUserId,
                    recipientId,
                    supportLineId,
                    rdaQueryType
                )
            )
        }
    }

    /**
     * Sends the query directly to the recipient agent's chat JID, carrying the caller's session id
     * and the inherited password. The current user id fills two fields of RdaGetQuery.
     */
    suspend fun sendRdaQueryMessage(rdaSessionId: String) {

        val currentUser = currentUserRepository.getCurrentUser()
        // A user without a whiteIP sends an empty string rather than null.
        var ip = ""
        if (currentUser.whiteIP != null)
            ip = currentUser.whiteIP!!.toString()
        val recipientAgent = agentRepository.getAgent(recipientId)

        xmppService.sendMessageAsync(
            recipientAgent.getXmppJid(), Message.Type.chat, RdaGetQuery(
                rdaSessionId,
                currentUser.id,
                recipientId,
                currentUser.id,
                supportLineId,
                context.getNetName(),
                ip,
                password,
                rdaQueryType
            )
        )
    }

    /**
     * Unlike the status messages, this send is synchronous and runs inside try. Any exception from
     * the repositories or the send is logged at debug level and turned into false, so callers
     * learn about failure only from the return value.
     */
    override suspend fun sendRdaEndWithoutFiles(sessionID: String, startTime: Long, endTime: Long, duration: Int): Boolean {
        try {
            val currentUserId = currentUserRepository.getCurrentUserId()
            val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
            xmppService.sendMessageSync(
                supportLine.getJid(), Message.Type.groupchat, RdaEndWithoutFiles(
                    sessionID,
                    currentUserId,
                    recipientId,
                    supportLineId,
                    startTime,
                    endTime,
                    duration
                )
            )
            return true
        } catch (e: Exception) {
            logService?.debug("ReceivedSupportLineRda", "Failed to send RDA end without files message for session: $sessionID . Error: ${e.message}")
            return false
        }
    }

    /**
     * Same success and failure contract as sendRdaEndWithoutFiles: true after a synchronous send,
     * false with a debug log on any exception.
     */
    override suspend fun sendRdaEndWithFiles(sessionID: String, startTime: Long, endTime: Long, duration: Int, uploadFilesCount: Int, uploadFilesSize: Float, downloadFilesCount: Int, downloadFilesSize: Float): Boolean {
        try {
            val currentUserId = currentUserRepository.getCurrentUserId()
            val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
            // RdaEndWithFiles takes the download count and size before the upload ones, the
            // reverse of this method's parameter order. Keep this mapping if either signature
            // changes.
            xmppService.sendMessageSync(
                supportLine.getJid(), Message.Type.groupchat, RdaEndWithFiles(
                    sessionID, currentUserId, recipientId, supportLineId, startTime, endTime,
                    duration, downloadFilesCount, uploadFilesCount, downloadFilesSize, uploadFilesSize
                )
            )
            return true
        } catch (e: Exception) {
            logService?.debug("ReceivedSupportLineRda", "Failed to send RDA end with files message for session: $sessionID . Error: ${e.message}")
            return false
        }
    }


    /**
     * The password parameter shadows the inherited one, so the answer carries the value passed in
     * here. Empty or zero arguments fall back to repository defaults. The same answer goes out
     * twice under one shared messageID: once to the current user's own JID and once to the
     * recipient.
     */
    suspend fun sendRdaQueryAnswerMessage(
        password: String,
        hostAddress: String,
        hostPort: Int,
        urlPath: String,
        isSecure: Boolean?,
        connectionId: String,
        queryStatus: RdaQueryStatus,
        rejectedType: RdaRejectedType
    ) {

        //TODO Переделать затычки - урлПас - и проверку на вайтайпи
        val messageID = UUID.randomUUID().toString()
        val currentUser = currentUserRepository.getCurrentUser()
        val recipientAgent = agentRepository.getAgent(recipientId)

        // The first entry of getRdaHosts() supplies the default host, port, urlPath and secure
        // flag for both copies.
        val host = rdaRepository.getRdaHosts()[0]
        var rdaVersion = rdaRepository.getRdaVersion()
        // An empty stored version is replaced by the version the application context reports.
        if(rdaVersion.isEmpty()) {
            rdaVersion = context.getRdaActualVersion()
        }
        // Send message to himself and recipient
        xmppService.sendMessageAsync(
            agentRepository.getAgent(currentUserRepository.getCurrentUserId()).getXmppJid(),
            Message.Type.chat,
            RdaGetAnswer(
                messageID,
                recipientId,
                supportLineId,
                queryStatus,
                context.getNetName(),
                if (currentUser.whiteIP != null) currentUser.whiteIP!! else "",
                password,
                when (queryStatus) {
                    // With WRONG_PASSWORD, the rdaId field is sent empty; every other status sends
                    // this instance's rdaId.
                    RdaQueryStatus.WRONG_PASSWORD -> ""
                    else -> rdaId
                },
                if (connectionId == "") currentUser.id else connectionId,
                currentUser.sessionID,
                if (hostAddress == "") host.host else hostAddress,
                if (hostPort == 0) host.port else hostPort,
                host.urlPath,
                host.secure,
                context.getTerminalSessionId(),
                context.getHeightScreens(),
                context.getWidthScreens(),
                rdaVersion,
                rejectedType,
                rdaQueryType,
                currentUser.id,
                recipientId,
                context.getAppVersion()
            )
        )

        // The recipient's copy differs from the self copy in two ways. Its second field is the
        // current user id instead of recipientId. It also honours the urlPath and isSecure
        // arguments: an empty urlPath or a null isSecure falls back to the host entry, whereas the
        // self copy always uses the host entry. Example: hostAddress "" and hostPort 0 take both
        // values from the host, and an empty connectionId becomes currentUser.id.
        xmppService.sendMessageAsync(
            recipientAgent.getXmppJid(),
            Message.Type.chat,
            RdaGetAnswer(
                messageID,
                currentUser.id,
                supportLineId,
                queryStatus,
                context.getNetName(),
                if (currentUser.whiteIP != null) currentUser.whiteIP!! else "",
                password,
                when (queryStatus) {
                    RdaQueryStatus.WRONG_PASSWORD -> ""
                    else -> rdaId
                },
                if (connectionId == "") currentUser.id else connectionId,
                currentUser.sessionID,
                if (hostAddress == "") host.host else hostAddress,
                if (hostPort == 0) host.port else hostPort,
                if (urlPath == "") host.urlPath else urlPath,
                isSecure ?: host.secure,
                context.getTerminalSessionId(),
                context.getHeightScreens(),
                context.getWidthScreens(),
                rdaVersion,
                rejectedType,
                rdaQueryType,
                currentUser.id,
                recipientId,
                context.getAppVersion()
            )
        )
    }

    /**
     * sendRdaBadCancelledMessage and the sendRdaBad variants below share one shape: each looks up
     * the current user and the support line, then posts one status message type to the
     * support-line room asynchronously. Only the message class changes.
     */
    suspend fun sendRdaBadCancelledMessage(sessionID: String) {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        xmppService.sendMessageAsync(
            supportLine.getJid(), Message.Type.groupchat, RdaCanceled(
                sessionID,
                currentUserId,
                recipientId,
                supportLineId
            )
        )
    }

    suspend fun sendRdaBadRejectedMessage(sessionID: String) {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        xmppService.sendMessageAsync(
            supportLine.getJid(), Message.Type.groupchat, RdaRejected(
                sessionID, currentUserId, recipientId, supportLineId
            )
        )
    }

    suspend fun sendRdaBadExcessMessage(sessionID: String) {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        xmppService.sendMessageAsync(
            supportLine.getJid(), Message.Type.groupchat, RdaExcess(
                sessionID,
                currentUserId,
                recipientId,
                supportLineId
            )
        )
    }

    /**
     * This is the only variant that replaces an empty sessionID, using a new random UUID. The
     * others send whatever sessionID they receive.
     */
    suspend fun sendRdaBadMessage(sessionID: String) {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        xmppService.sendMessageAsync(
            supportLine.getJid(), Message.Type.groupchat, RdaBad(
                if (sessionID == "") UUID.randomUUID().toString() else sessionID,
                currentUserId,
                recipientId,
                supportLineId
            )
        )
    }

    suspend fun sendRdaBadNoFilesMessage(sessionID: String) {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        xmppService.sendMessageAsync(
            supportLine.getJid(), Message.Type.groupchat, RdaNoFiles(
                sessionID, currentUserId, recipientId, supportLineId
            )
        )
    }

    suspend fun sendRdaBadNoServiceMessage(sessionID: String) {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        xmppService.sendMessageAsync(
            supportLine.getJid(), Message.Type.groupchat, RdaNoService(
                sessionID, currentUserId, recipientId, supportLineId
            )
        )
    }

    suspend fun sendRdaBadOldServiceMessage(sessionID: String) {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
        xmppService.sendMessageAsync(
            supportLine.getJid(), Message.Type.groupchat, RdaOldService(
                sessionID,
                currentUserId,
                recipientId,
                supportLineId
            )
        )

    }

    /**
     * The recipientId and supportLineId parameters shadow the instance properties. The agent
     * lookup and the message therefore use the passed values, not the ones this instance was built
     * with. The recipient id itself is used only to find the JID and is not placed in the message.
     */
    suspend fun sendStartRemoteDesktop(
        rdaSessionId: String,
        recipientId: String,
        supportLineId: String,
        recipientSessionID: String
    ) {
        val messageID = UUID.randomUUID().toString()
        val currentUserId = currentUserRepository.getCurrentUserId()
        val recipientAgent = agentRepository.getAgent(recipientId)
        xmppService.sendMessageAsync(
            recipientAgent.getXmppJid(), Message.Type.chat, RdaGetStartRemoteDesktop(
                messageID,
                currentUserId,
                supportLineId,
                rdaSessionId,
                recipientSessionID
            )
        )
    }

    /**
     * Unlike sendStartRemoteDesktop, this uses the instance's recipientId and supportLineId. It
     * sends the connection end directly to that agent's chat JID under a fresh message id.
     */
    suspend fun sendRdaConEnd(rdaSessionId: String) {
        val messageID = UUID.randomUUID().toString()
        val currentUserId = currentUserRepository.getCurrentUserId()
        val recipientAgent = agentRepository.getAgent(recipientId)
        xmppService.sendMessageAsync(
            recipientAgent.getXmppJid(), Message.Type.chat, RdaConEnd(
                messageID,
                currentUserId,
                recipientId,
                supportLineId,
                rdaSessionId
            )
        )
    }
}
