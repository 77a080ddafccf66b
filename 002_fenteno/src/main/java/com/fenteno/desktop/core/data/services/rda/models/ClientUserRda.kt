/*
 * Sends one remote desktop session's XMPP control messages between the current agent, a client
 * user and another agent. ClientUserRda takes its session values through a Dagger assisted factory
 * and joins the support line room as soon as it is built. The start message and every failure or
 * end report go as group chat to the client user's jid. The query, answer, start-desktop and
 * connection-end messages go as direct chat to an agent's jid. Each send method fetches the
 * current user, client user or agent again from the repositories, so the only per-session state is
 * the five assisted values.
 */
package com.fenteno.desktop.core.data.services.rda.models

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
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
import com.fenteno.rda.core.data.models.IClientUserRda
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import org.jivesoftware.smack.packet.Message
import java.util.UUID

/**
 * The five assisted values are fixed per instance, and the rest come from the injector. Context,
 * password and the rda, current user and agent repositories are passed up to RdaBased and used
 * below as inherited members. recipientId is used two ways: with supportLineId it finds a client
 * user by subscription ID, and on its own it finds an agent.
 */
class ClientUserRda @AssistedInject constructor(
    @Assisted("recipientId") private val recipientId :String,
    @Assisted("supportLineId") private val supportLineId :String,
    @Assisted private val rdaQueryType : RdaQueryType,
    @Assisted("password") password: String,
    @Assisted("rdaId") private val rdaId: String,
    context: IApplicationContext,
    rdaRepository: IRdaRepository,
    currentUserRepository: ICurrentUserRepository,
    agentRepository: IAgentRepository,
    statisticRepository: IStatisticRepository,
    val supportLineRepository: ISupportLineRepository,
    val clientUserRepository: IClientUserRepository,
    val xmppService: IXmppService,
    val logService: ILogService,
    ) : RdaBased(context, rdaRepository, currentUserRepository, agentRepository, statisticRepository, password), IClientUserRda {

    /**
     * Runs during construction, so a repository lookup that throws here makes the factory's create
     * call throw. The room is joined through the agent's xmppDomain, and the client user's
     * subscriptionID names it.
     */
    init {
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        supportLineRepository
            .joinToSupportLineRoom(
                context.xmppResource,
                clientUser.subscriptionID,
                agentRepository
                    .getAgent(currentUserRepository.getCurrentUserId())
                    .xmppDomain)
    }

    /**
     * Joins the client user's room before sending, because the message goes to that jid as group
     * chat.
     */
    override suspend fun sendRdaStartMessage()
    {
        val messageId = UUID.randomUUID().toString()
        val currentUserId = currentUserRepository.getCurrentUserId()

        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        xmppService.joinToRoom(clientUser.jid, context.xmppResource)
        // The Without variant is chosen only when the client user is appointed to the current
        // user. For example, an appointedID of "a1" with a current user of "a1" gives
        // RdaNewWithoutNss, and any other pair gives RdaNewWithNss.
        if(clientUser.appointedID == currentUserId)
            xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, RdaNewWithoutNss (messageId, currentUserId, recipientId, supportLineId, rdaQueryType))
        else
            xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, RdaNewWithNss (messageId, currentUserId, recipientId, supportLineId, rdaQueryType))
    }

    override suspend fun sendRdaQueryMessage(rdaSessionId: String)
    {
        val currentUser = currentUserRepository.getCurrentUser()
        // A null whiteIP becomes an empty string, so the query never holds null.
        val ip =  currentUser.whiteIP?.toString() ?: ""
        val recipient = agentRepository.getAgent(recipientId)
        // The current user's id is passed twice, and the password from RdaBased travels in the
        // query to the recipient agent.
        val message = RdaGetQuery(rdaSessionId, currentUser.id, recipientId, currentUser.id, supportLineId, context.getNetName(), ip, password, rdaQueryType )
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, message)
    }

    /**
     * Builds two answers with one shared messageId: one for the recipient agent and one copy to
     * the current user's own jid. Empty or zero arguments fall back to the first configured RDA
     * host.
     */
    override suspend fun sendRdaQueryAnswerMessage(password :String, hostAddress :String, hostPort :Int, urlPath :String, isSecure :Boolean?, connectionId :String, queryStatus: RdaQueryStatus, rejectedType: RdaRejectedType)
    {
        val messageId = UUID.randomUUID().toString()
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)
        // Needs at least one host; with an empty list the indexing throws
        // IndexOutOfBoundsException before anything is sent.
        val host = rdaRepository.getRdaHosts()[0]
        var rdaVersion = rdaRepository.getRdaVersion()
        // When the repository has no stored version, the context's current RDA version is used
        // instead.
        if(rdaVersion.isEmpty())
        {
            rdaVersion = context.getRdaActualVersion()
        }
        val hostVersion = context.getAppVersion()
        // Each blank argument takes the host's value. For example, hostAddress "", hostPort 0,
        // urlPath "" and isSecure null give host.host, host.port, host.urlPath and host.secure. An
        // empty connectionId becomes the current user's id. A WRONG_PASSWORD status sends an empty
        // rdaId in place of the real one.
        val message = RdaGetAnswer(messageId, currentUser.id, supportLineId, queryStatus, context.getNetName(), currentUser.whiteIP ?: "",
            password, if(queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else rdaId,
            if(connectionId == "") currentUser.id else connectionId, currentUser.sessionID,
            if (hostAddress == "") host.host else hostAddress,
            if (hostPort == 0) host.port else hostPort,
            if (urlPath == "") host.urlPath else urlPath,
            if (isSecure == null) host.secure else isSecure,
            context.getTerminalSessionId(), context.getHeightScreens(), context.getWidthScreens(),
            rdaVersion, rejectedType, rdaQueryType, currentUser.id, recipientId, hostVersion)
        // Unlike the main message, the second argument is recipientId, not the current user's id.
        // urlPath and secure always come from the host here, even when the caller passed values of
        // its own.
        val answerToHimself = RdaGetAnswer(messageId, recipientId, supportLineId, queryStatus, context.getNetName(), currentUser.whiteIP ?: "",
            password, if(queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else rdaId,
            if(connectionId == "") currentUser.id else connectionId, currentUser.sessionID,
            if (hostAddress == "") host.host else hostAddress, if (hostPort == 0) host.port else hostPort, host.urlPath, host.secure,
            context.getTerminalSessionId(), context.getHeightScreens(), context.getWidthScreens(),
            rdaVersion, rejectedType, rdaQueryType, currentUser.id, recipientId, hostVersion)
        // The copy to self is queued before the recipient's message. Both sends are async, so this
        // order is not proven to be the delivery order.
        xmppService.sendMessageAsync(agentRepository.getAgent(currentUserRepository.getCurrentUserId()).xmppJid, Message.Type.chat, answerToHimself)
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, message)
    }

    /**
     * Each of the "bad" senders looks up the client user again and posts group chat to the
     * client's jid. The caller's session ID is passed on unchanged.
     */
    override suspend fun sendRdaBadCancelledMessage(sessionID :String)
    {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, RdaCanceled(sessionID, currentUserId, recipientId, supportLineId))
    }

    override suspend fun sendRdaBadRejectedMessage(sessionID :String)
    {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, RdaRejected(sessionID, currentUserId, recipientId, supportLineId))
    }

    override suspend fun sendRdaBadExcessMessage(sessionID :String)
    {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, RdaExcess(sessionID, currentUserId, recipientId, supportLineId))
    }

    override suspend fun sendRdaBadMessage(sessionID :String)
    {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        // Only this sender replaces an empty session ID, using a fresh random UUID so that the
        // message always has an ID.
        val rdaSessionId = if(sessionID == "") UUID.randomUUID().toString() else sessionID
        xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, RdaBad(rdaSessionId, currentUserId, recipientId, supportLineId))
    }

    override suspend fun sendRdaBadNoFilesMessage(sessionID :String)
    {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, RdaNoFiles(sessionID, currentUserId, recipientId, supportLineId))
    }

    override suspend fun sendRdaBadNoServiceMessage(sessionID :String)
    {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, RdaNoService(sessionID, currentUserId, recipientId, supportLineId))
    }

    override suspend fun sendRdaBadOldServiceMessage(sessionID :String)
    {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        xmppService.sendMessageAsync(clientUser.jid, Message.Type.groupchat, RdaOldService(sessionID, currentUserId, recipientId, supportLineId))
    }

    /**
     * Uses the synchronous send so that a failure shows up as an exception. Any exception from the
     * lookup or the send is logged at debug level and turned into false. True means the send
     * returned without throwing.
     */
    override suspend fun sendRdaEndWithoutFiles(sessionID :String, startTime :Long, endTime :Long, duration :Int) : Boolean {
        try {
            val currentUserId = currentUserRepository.getCurrentUserId()
            val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)

            val message = RdaEndWithoutFiles(sessionID, currentUserId, recipientId, supportLineId, startTime, endTime, duration)
            xmppService.sendMessageSync(clientUser.jid, Message.Type.groupchat, message)
        } catch (ex : Exception) {
            logService.debug("ClientUserRda", "Failed to send RDA end without files message for session: $sessionID . Error: ${ex.message}")
            return false
        }

        return true
    }

    override suspend fun sendRdaEndWithFiles(sessionID :String, startTime :Long, endTime :Long, duration :Int, uploadFilesCount :Int, uploadFilesSize :Float, downloadFilesCount :Int, downloadFilesSize :Float) : Boolean {
        try {
            val currentUserId = currentUserRepository.getCurrentUserId()
            val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)

            // The message constructor takes the download values before the upload values, the
            // reverse of this method's parameter order. Named pairs must stay matched when either
            // side changes.
            val message = RdaEndWithFiles(sessionID, currentUserId, recipientId, supportLineId, startTime, endTime, duration, downloadFilesCount, uploadFilesCount, downloadFilesSize, uploadFilesSize)
            xmppService.sendMessageSync(clientUser.jid, Message.Type.groupchat, message)
        } catch (ex : Exception) {
            logService.debug("ClientUserRda", "Failed to send RDA end with files message for session: $sessionID . Error: ${ex.message}")
            return false
        }

        return true
    }

    /**
     * The recipientId and supportLineId parameters shadow the class properties, so this message
     * goes to the agent named by the argument, not the one fixed at construction.
     */
    override suspend fun sendStartRemoteDesktop(rdaSessionId: String, recipientId: String, supportLineId: String, recipientSessionID: String)
    {
        val messageId = UUID.randomUUID().toString()
        val currentUserId = currentUserRepository.getCurrentUserId()
        val recipient = agentRepository.getAgent(recipientId)
        val message = RdaGetStartRemoteDesktop(messageId, currentUserId, supportLineId, rdaSessionId, recipientSessionID)
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, message)
    }

    /**
     * Unlike sendStartRemoteDesktop, this uses the recipientId fixed at construction as both the
     * target agent and the message's recipient.
     */
    override suspend fun sendRdaConEnd(rdaSessionId: String)
    {
        val messageId = UUID.randomUUID().toString()
        val currentUserId = currentUserRepository.getCurrentUserId()
        val recipient = agentRepository.getAgent(recipientId)
        val message = RdaConEnd(messageId, currentUserId, recipientId, supportLineId, rdaSessionId)
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, message)
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted("recipientId") recipientId :String, @Assisted("supportLineId") supportLineId :String, @Assisted rdaQueryType : RdaQueryType, @Assisted("password") password :String, @Assisted("rdaId") rdaId: String): ClientUserRda
    }
}
