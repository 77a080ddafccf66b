/*
 * Builds XMPP extension messages for a remote desktop assistance exchange between the current user
 * and one client user on one support line, and sends them through the XMPP service. Construction
 * joins the support line room; after that, each send method fetches the current user again and
 * resolves either the client user record, whose room JID receives group chat notices, or the agent
 * record, whose JID receives direct chat messages. Shared state is limited to the constructor's
 * recipientId, supportLineId, query type and rdaId plus the members inherited from RdaBased. No
 * call order is enforced here, and session ids come from callers except where a method makes its
 * own UUID.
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
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.models.IClientUserRda
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.UUID
import org.jivesoftware.smack.packet.Message

class ClientUserRda @AssistedInject constructor(
    @Assisted("recipientId") private val recipientId: String,
    @Assisted("supportLineId") private val supportLineId: String,
    @Assisted private val rdaQueryType: RdaQueryType,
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
) : RdaBased(
    context,
    rdaRepository,
    currentUserRepository,
    agentRepository,
    statisticRepository,
    password
), IClientUserRda {

    /**
     * Runs during construction, so the room join happens before any send method can be called. A
     * failing repository lookup here therefore makes the factory's create call itself fail.
     */
    init {
        // Get clientUser
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        // The room is keyed by the client user's subscriptionID, and the current user's
        // xmppResource and domain identify who joins.
        val currentUser = currentUserRepository.getCurrentUser()
        // Join to room
        supportLineRepository.joinToSupportLineRoom(
            currentUserResource = currentUser.xmppResource,
            subscriptionID = clientUser.subscriptionID,
            currentUserDomain = currentUser.agentEntity.xmppDomain,
        )
    }

    /**
     * Starts a session by notifying the client user's room. The room is joined again by its JID
     * just before sending, so the group chat message has a joined room to go to even if this
     * method runs separately from the init join.
     */
    override suspend fun sendRdaStartMessage() {
        // A fresh id per call, used only as the uid of the start notice; it is not stored or
        // returned, so later calls get their session ids as arguments.
        val rdaSessionId = UUID.randomUUID().toString()
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        // Join to room
        xmppService.joinToRoom(
            roomJid = clientUser.jid,
            userResource = currentUser.xmppResource,
        )
        // The branch picks the message type only, because both messages carry the same fields.
        // Example: if the client's appointedID equals the current user's id, RdaNewWithoutNss is
        // sent; any other value, including a different agent, sends RdaNewWithNss.
        if (clientUser.appointedID == currentUser.id) {
            // Using own appointed nss
            val rdaNewWithoutNss = RdaNewWithoutNss(
                uid = rdaSessionId,
                from = currentUser.agentEntity.id,
                to = recipientId,
                supportLineId = supportLineId,
                queryType = rdaQueryType,
            )
            xmppService.sendMessageAsync(
                to = clientUser.jid,
                type = Message.Type.groupchat,
                extensions = arrayOf(rdaNewWithoutNss)
            )
        } else {
            // Using another appointed nss
            val rdaNewWithNss = RdaNewWithNss(
                uid = rdaSessionId,
                from = currentUser.agentEntity.id,
                to = recipientId,
                supportLineId = supportLineId,
                queryType = rdaQueryType,
            )
            xmppService.sendMessageAsync(
                to = clientUser.jid,
                type = Message.Type.groupchat,
                extensions = arrayOf(rdaNewWithNss)
            )
        }
    }

    /**
     * Sends the query as a one-to-one chat to the recipient agent's JID, not to the room, reusing
     * the caller's session id as the messageId.
     */
    override suspend fun sendRdaQueryMessage(rdaSessionId: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        // A null whiteIP becomes an empty string; otherwise its string form is sent, so the ip
        // field is never null.
        val whiteIP = if (currentUser.whiteIP != null) currentUser.whiteIP.toString() else ""
        // recipientId is used twice here: to look up the agent for the JID and as the message's to
        // field.
        val recipient = agentRepository.getAgent(recipientId)
        val rdaGetQuery = RdaGetQuery(
            messageId = rdaSessionId,
            from = currentUser.agentEntity.id,
            to = recipientId,
            userId = currentUser.agentEntity.id,
            supportLineId = supportLineId,
            compName = context.netName,
            ip = whiteIP,
            password = password,
            queryType = rdaQueryType,
            raType = "ng",
        )
        // The raType value "ng" above is fixed in every query this class sends.
        xmppService.sendMessageAsync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaGetQuery)
        )
    }

    /**
     * Sends one answer to the other agent and a mirror copy to this user's own JID. Both share a
     * single messageId. The mirror sets senderID to recipientId, and it takes urlPath and
     * secure from the arguments, with the same first host defaults as the answer.
     */
    override suspend fun sendRdaQueryAnswerMessage(password: String, hostAddress: String, hostPort: Int, urlPath: String, isSecure: Boolean?, connectionId: String, queryStatus: RdaQueryStatus, rejectedType: RdaRejectedType) {
        // A single new id is used for both the answer and its mirror so that the two can be
        // matched.
        val messageId = UUID.randomUUID().toString()
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)
        // Only the first configured host supplies defaults, so the host list must not be empty; an
        // empty list throws IndexOutOfBoundsException before anything is sent.
        val rdaHost = rdaRepository.getRdaHosts()[0]
        // An empty stored version falls back to the application's current version, so rdaVersion
        // is never taken as empty from the repository.
        val rdaVersion = rdaRepository.getRdaVersion().ifEmpty {
            context.rdaActualVersion
        }
        val hostVersion = context.appVersion
        // connectionGUID is blanked only for WRONG_PASSWORD, and every other status carries rdaId.
        // An empty connectionId falls back to the current user's id.
        val rdaGetQuery = RdaGetAnswer(
            messageId = messageId,
            userId = currentUser.id,
            queryStatus = queryStatus,
            supportLineId = supportLineId,
            compName = context.netName,
            ip = currentUser.whiteIP ?: "",
            password = password,
            connectionGUID = if (queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else rdaId,
            connectionID = connectionId.ifEmpty {
                currentUser.id
            },
            sessionID = currentUser.sessionID,
            rdaHost = hostAddress.ifEmpty {
                rdaHost.host
            },
            rdaPort = if (hostPort != 0) {
                // Zero is the signal for "no port given". Example: hostPort 5900 is kept, and
                // hostPort 0 takes rdaHost.port.
                hostPort
            } else {
                rdaHost.port
            },
            rdaUrlPath = urlPath.ifEmpty {
                // urlPath and isSecure follow the same rule: empty or null takes the first host's
                // value, so false passed in overrides a secure host.
                rdaHost.urlPath
            },
            rdaIsSecure = isSecure ?: rdaHost.secure,
            terminalSessionID = context.terminalSessionId,
            totalMonitorHeight = context.heightScreens,
            totalMonitorWidth = context.widthScreens,
            rdaVersion = rdaVersion,
            rejectedType = rejectedType,
            queryType = rdaQueryType,
            from = currentUser.agentEntity.id,
            to = recipientId,
            hostVersion = hostVersion,
        )
        // The mirror repeats every field of the answer except userId, which is recipientId instead
        // of the current user's id, so the copy describes the answer from the other side.
        val rdaGetQueryToHimself = RdaGetAnswer(
            messageId = messageId,
            userId = recipientId,
            queryStatus = queryStatus,
            supportLineId = supportLineId,
            compName = context.netName,
            ip = currentUser.whiteIP ?: "",
            connectionGUID = if (queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else rdaId,
            password = password,
            connectionID = connectionId.ifEmpty {
                currentUser.id
            },
            sessionID = currentUser.sessionID,
            rdaHost = hostAddress.ifEmpty {
                rdaHost.host
            },
            rdaPort = if (hostPort != 0) {
                hostPort
            } else {
                rdaHost.port
            },
            rdaUrlPath = urlPath.ifEmpty {
                rdaHost.urlPath
            },
            rdaIsSecure = isSecure ?: rdaHost.secure,
            terminalSessionID = context.terminalSessionId,
            totalMonitorHeight = context.heightScreens,
            totalMonitorWidth = context.widthScreens,
            rdaVersion = rdaVersion,
            rejectedType = rejectedType,
            queryType = rdaQueryType,
            from = currentUser.agentEntity.id,
            to = recipientId,
            hostVersion = hostVersion,
        )
        // The mirror is sent to the current user's own JID before the answer goes to the agent;
        // both sends are asynchronous, so no delivery order is promised.
        xmppService.sendMessageAsync(
            to = currentUser.agentEntity.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaGetQueryToHimself)
        )
        xmppService.sendMessageAsync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaGetQuery)
        )
    }

    /**
     * This and the other notice methods below share one shape: a group chat to the client user's
     * room JID, with the caller's session id as uid and the same from, to and supportLineId
     * fields. Only the extension type changes.
     */
    override suspend fun sendRdaBadCancelledMessage(sessionID: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val rdaGetQuery = RdaCanceled(
            uid = sessionID,
            from = currentUser.agentEntity.id,
            to = recipientId,
            supportLineId = supportLineId,
        )
        xmppService.sendMessageAsync(
            to = clientUser.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(rdaGetQuery)
        )
    }

    override suspend fun sendRdaBadRejectedMessage(sessionID: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val rdaBadRejected = RdaRejected(
            uid = sessionID,
            from = currentUser.agentEntity.id,
            to = recipientId,
            supportLineId = supportLineId,
        )
        xmppService.sendMessageAsync(
            to = clientUser.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(rdaBadRejected)
        )
    }

    override suspend fun sendRdaBadExcessMessage(sessionID: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val rdaBadExcess = RdaExcess(
            uid = sessionID,
            from = currentUser.agentEntity.id,
            to = recipientId,
            supportLineId = supportLineId,
        )
        xmppService.sendMessageAsync(
            to = clientUser.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(rdaBadExcess)
        )
    }

    /**
     * Unlike its siblings, this one accepts an empty session id and sends a new random UUID
     * instead, so the notice still has a uid when no session was ever started.
     */
    override suspend fun sendRdaBadMessage(sessionID: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val rdaBad = RdaBad(
            uid = sessionID.ifEmpty {
                UUID.randomUUID().toString()
            },
            from = currentUser.agentEntity.id,
            to = recipientId,
            supportLineId = supportLineId,
        )
        xmppService.sendMessageAsync(
            to = clientUser.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(rdaBad)
        )
    }

    override suspend fun sendRdaBadNoFilesMessage(sessionID: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val rdaBadNoFiles = RdaNoFiles(
            uid = sessionID,
            from = currentUser.agentEntity.id,
            to = recipientId,
            supportLineId = supportLineId,
        )
        xmppService.sendMessageAsync(
            to = clientUser.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(rdaBadNoFiles)
        )
    }

    override suspend fun sendRdaBadNoServiceMessage(sessionID: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val rdaBadNoService = RdaNoService(
            uid = sessionID,
            from = currentUser.agentEntity.id,
            to = recipientId,
            supportLineId = supportLineId,
        )
        xmppService.sendMessageAsync(
            to = clientUser.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(rdaBadNoService)
        )
    }

    override suspend fun sendRdaBadOldServiceMessage(sessionID: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val rdaBadOldService = RdaOldService(
            uid = sessionID,
            from = currentUser.agentEntity.id,
            to = recipientId,
            supportLineId = supportLineId,
        )
        xmppService.sendMessageAsync(
            to = clientUser.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(rdaBadOldService)
        )
    }

    /**
     * Times and duration are passed through unchanged, with no check that endTime follows
     * startTime or that duration matches them.
     */
    override suspend fun sendRdaEndWithoutFiles(sessionID: String, startTime: Long, endTime: Long, duration: Int) {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val rdaEndWithoutFiles = RdaEndWithoutFiles(
            uid = sessionID,
            from = currentUser.agentEntity.id,
            to = recipientId,
            supportLineId = supportLineId,
            startTime = startTime,
            endTime = endTime,
            duration = duration,
        )
        xmppService.sendMessageAsync(
            to = clientUser.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(rdaEndWithoutFiles)
        )
    }

    /**
     * Parameters are matched by name, so their order in this signature, upload before download,
     * need not match the constructor call.
     */
    override suspend fun sendRdaEndWithFiles(sessionID: String, startTime: Long, endTime: Long, duration: Int, uploadFilesCount: Int, uploadFilesSize: Float, downloadFilesCount: Int, downloadFilesSize: Float) {
        val currentUser = currentUserRepository.getCurrentUser()
        val clientUser = clientUserRepository.getClientUserBySubscriptionID(supportLineId, recipientId)
        val rdaEndWithFiles = RdaEndWithFiles(
            uid = sessionID,
            from = currentUser.agentEntity.id,
            to = recipientId,
            supportLineId = supportLineId,
            startTime = startTime,
            endTime = endTime,
            duration = duration,
            downloadFilesCount = downloadFilesCount,
            uploadFilesCount = uploadFilesCount,
            downloadFilesSize = downloadFilesSize,
            uploadFilesSize = uploadFilesSize,
        )
        xmppService.sendMessageAsync(
            to = clientUser.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(rdaEndWithFiles)
        )
    }

    /**
     * The recipientId and supportLineId parameters shadow the class fields of the same names, so
     * this message goes to the agent named by the argument and carries the argument's support
     * line, not the constructor's.
     */
    override suspend fun sendStartRemoteDesktop(rdaSessionId: String, recipientId: String, supportLineId: String, recipientSessionID: String) {
        val messageId = UUID.randomUUID().toString()
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)

        // The uid is a new id for this message, while the session being started travels separately
        // as rdaSessionId, together with the recipient's session id.
        val rdaGetStartRDP = RdaGetStartRemoteDesktop(
            uid = messageId,
            from = currentUser.agentEntity.id,
            supportLineId = supportLineId,
            rdaSessionId = rdaSessionId,
            recipientSessionID = recipientSessionID,
        )
        xmppService.sendMessageAsync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaGetStartRDP)
        )
    }

    /**
     * The given session id is carried as connectionId, and the message itself gets a fresh uid; it
     * goes as direct chat to the constructor's recipient agent, not to the room.
     */
    override suspend fun sendRdaConEnd(rdaSessionId: String) {
        val messageId = UUID.randomUUID().toString()
        val currentUser = currentUserRepository.getCurrentUser()
        val recipient = agentRepository.getAgent(recipientId)
        val rdaBadEnd = RdaConEnd(
            uid = messageId,
            from = currentUser.agentEntity.id,
            to = recipientId,
            supportLineId = supportLineId,
            connectionId = rdaSessionId,
        )
        xmppService.sendMessageAsync(
            to = recipient.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(rdaBadEnd)
        )
    }

    @AssistedFactory
    interface Factory {
        /**
         * Each call builds a new instance, so each one repeats the room join done in init.
         */
        fun create(
            @Assisted("recipientId") recipientId: String,
            @Assisted("supportLineId") supportLineId: String,
            @Assisted rdaQueryType: RdaQueryType,
            @Assisted("password") password: String,
            @Assisted("rdaId") rdaId: String,
        ): ClientUserRda
    }
}
