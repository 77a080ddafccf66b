/*
 * Sends the XMPP messages for one remote desktop (RDA) session on a received support line, from
 * the side that answers the query. Constructing the object injects its services, then joins the
 * support line's group chat room. The session's start, refusal and end notices go to that room as
 * group chat. Query, answer, start and connection-end messages go as direct chat to one agent's
 * JID. Call setAppointed before sendRdaStartMessage, because the flag it sets decides which start
 * message is built.
 */
package com.fenteno.desktop.data.services.rda.models

import com.fenteno.desktop.ConnectApplication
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
import com.fenteno.rda.data.models.IReceivedSupportLineRda

import java.util.UUID

import javax.inject.Inject

import org.jivesoftware.smack.packet.Message

/**
 * Holds the recipient, support line, query type and RDA ids for one session; every send method
 * reuses them, so one instance serves one recipient on one support line, except where
 * sendStartRemoteDesktop takes its own ids.
 */
class ReceivedSupportLineRda(
    context: ApplicationContext,
    private val recipientId: String,
    private val supportLineId: String,
    private val rdaQueryType: RdaQueryType,
    password: String,
    private val rdaId: String,
    private var withAppointed: Boolean = false,
) : RdaBased(
    context,
    password
), IReceivedSupportLineRda {

    /**
     * Set by the injection in the init block; reading it before that injection runs throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var xmppService: XmppService

    /**
     * Set by the same injection; the init block already needs it, so the inject call must stay
     * first there.
     */
    @Inject
    lateinit var supportLineRepository: ISupportLineRepository

    init {
        // Must run before any other step in this block, because the next line reads the lateinit
        // supportLineRepository.
        ConnectApplication.logicComponent.inject(this)

        // Looks the support line up by its id; its id forms part of the room argument below, and
        // other methods use its jid as the group chat address.
        val supportLine =
            supportLineRepository.getReceivedSupportLine(supportLineId)

        val currentUser = currentUserRepository.getCurrentUser()

        // The second argument joins the user id and support line id with a hyphen, e.g. user "u1"
        // and line "s7" give "u1-s7".
        supportLineRepository.joinToSupportLineRoom(
            currentUser.xmppResource,
            currentUser.id + "-" + supportLine.id,
            currentUser.agentEntity.xmppDomain
        )
    }

    /**
     * Only sendRdaStartMessage reads this flag, so changing it after the start message is sent has
     * no effect on what was sent.
     */
    override fun setAppointed(appointed: Boolean) {
        withAppointed = appointed
    }

    /**
     * Announces a new session in the support line's group chat under a fresh random message id.
     */
    override suspend fun sendRdaStartMessage() {

        val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

        val messageId = UUID.randomUUID().toString()

        val currentUser = currentUserRepository.getCurrentUser()

        // The two branches send the same five values; only the message class differs,
        // RdaNewWithoutNss when not appointed and RdaNewWithNss when appointed.
        if (!withAppointed) {
            val rdaNewWithoutNss = RdaNewWithoutNss(
                messageId,
                currentUser.agentEntity.id,
                this.recipientId,
                this.supportLineId,
                this.rdaQueryType,
            )

            xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, rdaNewWithoutNss)
        } else {
            val rdaNewWithNss = RdaNewWithNss(
                messageId,
                currentUser.agentEntity.id,
                this.recipientId,
                this.supportLineId,
                this.rdaQueryType,
            )

            xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, rdaNewWithNss)

        }
    }

    /**
     * Sends the query straight to the recipient agent's JID, using the RDA session id as the
     * message id rather than a fresh UUID.
     */
    override suspend fun sendRdaQueryMessage(rdaSessionId: String) {

        val currentUser = currentUserRepository.getCurrentUser()

        // A null white IP is sent as an empty string, so the message always has a value in this
        // field.
        val ip = currentUser.whiteIP ?: ""

        val recipient = agentRepository.getAgent(this.recipientId)

        // An empty raType selects the old RDA; "ng" is sent otherwise. The answer method repeats
        // this rule, so keep the two in step.
        val raType = if (context.useOldRda) "" else "ng"

        // The current agent id is passed in two positions, sender and the fourth field. The
        // password argument here is the class member, because this method has no password
        // parameter.
        val rdaGetQuery = RdaGetQuery(
            rdaSessionId,
            currentUser.agentEntity.id,
            this.recipientId,
            currentUser.agentEntity.id,
            this.supportLineId,
            context.netName,
            ip,
            password,
            this.rdaQueryType,
            raType,
        )

        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, rdaGetQuery)
    }

    /**
     * Builds one answer, sends a copy to the user's own JID, then sends the answer to the
     * recipient. The password parameter shadows the class member, so callers choose the password
     * that is sent.
     */
    override suspend fun sendRdaQueryAnswerMessage(
        password: String,
        hostAddress: String,
        hostPort: Int,
        connectionId: String,
        remoteAccessType: RemoteAccessType?,
        queryStatus: RdaQueryStatus,
        rejectedType: RdaRejectedType,
    ) {

        val messageId = UUID.randomUUID().toString()

        val currentUser = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(this.recipientId)

        // Always fetches the first RDA host, even when the caller gives both address and port; an
        // empty host list makes this throw and stops both sends.
        val rdaHost = rdaRepository.getRdaHosts()[0]

        /// если RMS, то версия пакета, иначе версия RDA
        val rdaVersion =
            if (remoteAccessType == RemoteAccessType.RMS) context.rmsVersion else rdaRepository.getRdaVersion().ifEmpty { context.rdaActualVersion }

        val raType = if (context.useOldRda) "" else "ng"

        val hostVersion = context.appVersion

        // Empty or zero arguments fall back to defaults: connectionId "" becomes the user id,
        // hostAddress "" becomes the first host's address, and hostPort 0 becomes its port, e.g.
        // port 0 with a host on 443 sends 443. A WRONG_PASSWORD status blanks the RDA id.
        val rdaGetAnswer = RdaGetAnswer(
            messageId,
            currentUser.id,
            this.supportLineId,
            queryStatus,
            context.netName,
            currentUser.whiteIP ?: "",
            password,
            if (queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else this.rdaId,
            if (connectionId == "") currentUser.id else connectionId,
            currentUser.sessionID,
            if (hostAddress == "") rdaHost.host else hostAddress,
            if (hostPort == 0) rdaHost.port else hostPort,
            context.terminalSessionId,
            context.heightScreens,
            context.widthScreens,
            rdaVersion,
            rejectedType,
            this.rdaQueryType,
            currentUser.agentEntity.id,
            this.recipientId,
            raType,
            hostVersion,

        )

        // Identical to the answer above, with the same message id, except that the second field
        // holds recipientId where the other holds the current user's id.
        val rdaGetAnswerToHimself = RdaGetAnswer(
            messageId,
            this.recipientId,
            this.supportLineId,
            queryStatus,
            context.netName,
            currentUser.whiteIP ?: "",
            password,
            if (queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else this.rdaId,
            if (connectionId == "") currentUser.id else connectionId,
            currentUser.sessionID,
            if (hostAddress == "") rdaHost.host else hostAddress,
            if (hostPort == 0) rdaHost.port else hostPort,
            context.terminalSessionId,
            context.heightScreens,
            context.widthScreens,
            rdaVersion,
            rejectedType,
            this.rdaQueryType,
            currentUser.agentEntity.id,
            this.recipientId,
            raType,
            hostVersion,

            )

        /// отправка копии ответа себе
        xmppService.sendMessageAsync(
            currentUser.agentEntity.xmppJid,
            Message.Type.chat,
            rdaGetAnswerToHimself
        )
        /// отправка ответа получателю
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, rdaGetAnswer)
    }

    /**
     * Reports a cancelled session to the support line's group chat; the given session id doubles
     * as the message id.
     */
    override suspend fun sendRdaBadCancelledMessage(sessionID: String) {

        val currentUser = currentUserRepository.getCurrentUser()

        val supportLine = supportLineRepository.getReceivedSupportLine(this.supportLineId)

        val rdaBadCancelled = RdaCanceled(
            sessionID,
            currentUser.agentEntity.id,
            this.recipientId,
            this.supportLineId
        )

        xmppService.sendMessageAsync(
            supportLine.jid,
            Message.Type.groupchat,
            rdaBadCancelled
        )
    }

    /**
     * Same layout as the cancel notice, using RdaRejected.
     */
    override suspend fun sendRdaBadRejectedMessage(sessionID: String) {

        val currentUser = currentUserRepository.getCurrentUser()

        val supportLine = supportLineRepository.getReceivedSupportLine(this.supportLineId)

        val rdaBadRejected = RdaRejected(
            sessionID,
            currentUser.agentEntity.id,
            this.recipientId,
            this.supportLineId
        )

        xmppService.sendMessageAsync(
            supportLine.jid,
            Message.Type.groupchat,
            rdaBadRejected
        )
    }

    /**
     * Same layout as the cancel notice, using RdaExcess.
     */
    override suspend fun sendRdaBadExcessMessage(sessionID: String) {

        val currentUser = currentUserRepository.getCurrentUser()

        val supportLine = supportLineRepository.getReceivedSupportLine(this.supportLineId)

        val rdaBadExcess = RdaExcess(
            sessionID,
            currentUser.agentEntity.id,
            this.recipientId,
            this.supportLineId
        )

        xmppService.sendMessageAsync(
            supportLine.jid,
            Message.Type.groupchat,
            rdaBadExcess
        )
    }

    /**
     * Unlike the other refusal notices, this one puts the current agent id in the third field
     * instead of recipientId.
     */
    override suspend fun sendRdaBadMessage(sessionID: String) {

        val currentUser = currentUserRepository.getCurrentUser()

        val supportLine = supportLineRepository.getReceivedSupportLine(this.supportLineId)

        // An empty session id is replaced with a fresh UUID, so the message never goes out without
        // an id.
        val rdaSessionId = if (sessionID == "") UUID.randomUUID().toString() else sessionID

        val rdaBad = RdaBad(
            rdaSessionId,
            currentUser.agentEntity.id,
            currentUser.agentEntity.id,
            this.supportLineId
        )

        xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, rdaBad)
    }

    /**
     * Same pattern: session id as message id, addressed to the support line's group chat.
     */
    override suspend fun sendRdaBadNoFilesMessage(sessionID: String) {

        val currentUser = currentUserRepository.getCurrentUser()

        val supportLine = supportLineRepository.getReceivedSupportLine(this.supportLineId)

        val rdaBadNoFiles = RdaNoFiles(sessionID, currentUser.agentEntity.id, recipientId, this.supportLineId)

        xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, rdaBadNoFiles)
    }

    /**
     * Same pattern as the no-files notice, using RdaNoService.
     */
    override suspend fun sendRdaBadNoServiceMessage(sessionID: String) {
        val currentUser = currentUserRepository.getCurrentUser()

        val supportLine = supportLineRepository.getReceivedSupportLine(this.supportLineId)

        val rdaBadNoService = RdaNoService(
            sessionID,
            currentUser.agentEntity.id,
            this.recipientId,
            this.supportLineId
        )

        xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, rdaBadNoService)
    }

    /**
     * Same pattern as the no-files notice, using RdaOldService.
     */
    override suspend fun sendRdaBadOldServiceMessage(sessionID: String) {
        val currentUser = currentUserRepository.getCurrentUser()

        val supportLine = supportLineRepository.getReceivedSupportLine(this.supportLineId)

        val rdaBadOldService = RdaOldService(
            sessionID,
            currentUser.agentEntity.id,
            this.recipientId,
            this.supportLineId
        )

        xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, rdaBadOldService)
    }

    /**
     * Closes a session with no file transfer; the caller's session id is the message id, and the
     * times and duration are passed through as given.
     */
    override suspend fun sendRdaEndWithoutFiles(sessionID: String, startTime: Long, endTime: Long, duration: Int) {

        val currentUser = currentUserRepository.getCurrentUser()

        val supportLine = supportLineRepository.getReceivedSupportLine(this.supportLineId)

        val rdaEndWithoutFiles = RdaEndWithoutFiles(sessionID, currentUser.agentEntity.id, this.recipientId, this.supportLineId, startTime, endTime, duration)

        xmppService.sendMessageAsync(
            supportLine.jid,
            Message.Type.groupchat,
            rdaEndWithoutFiles,
        )
    }

    /**
     * Closes a session with file transfer under a fresh message id instead of the session id.
     */
    override suspend fun sendRdaEndWithFiles(
        startTime: Long, endTime: Long, duration: Int, uploadFilesCount: Int, uploadFilesSize: Float, downloadFilesCount: Int, downloadFilesSize: Float) {

        val messageId = UUID.randomUUID().toString()

        val currentUser = currentUserRepository.getCurrentUser()

        val supportLine = supportLineRepository.getReceivedSupportLine(this.supportLineId)

        // The message takes the download count and size before the upload ones, the reverse of
        // this method's parameter order, so keep the mapping if either order changes.
        val rdaEndWithFiles = RdaEndWithFiles(messageId, currentUser.agentEntity.id, this.recipientId, this.supportLineId, startTime, endTime, duration, downloadFilesCount, uploadFilesCount, downloadFilesSize, uploadFilesSize)

        xmppService.sendMessageAsync(supportLine.jid, Message.Type.groupchat, rdaEndWithFiles)
    }

    /**
     * The recipientId and supportLineId parameters shadow the class fields, so this message uses
     * the caller's ids, not the session's.
     */
    override suspend fun sendStartRemoteDesktop(rdaSessionId: String, recipientId: String, supportLineId: String, recipientSessionID: String) {

        val messageId = UUID.randomUUID().toString()

        val currentUser = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(recipientId)

        // The recipient's own session id goes last, next to the RDA session id.
        val rdaGetStartRemoteDesktop = RdaGetStartRemoteDesktop(
            messageId,
            currentUser.agentEntity.id,
            supportLineId,
            rdaSessionId,
            recipientSessionID,
        )

        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, rdaGetStartRemoteDesktop)

    }

    /**
     * The qualified this@ReceivedSupportLineRda references make it plain that the session's stored
     * recipient and support line are used, unlike sendStartRemoteDesktop.
     */
    override suspend fun sendRdaConEnd(rdaSessionId: String) {

        val messageId = UUID.randomUUID().toString()

        val currentUser = currentUserRepository.getCurrentUser()

        val recipient = agentRepository.getAgent(this@ReceivedSupportLineRda.recipientId)

        val rdaConEnd = RdaConEnd(
            messageId,
            currentUser.agentEntity.id,
            this@ReceivedSupportLineRda.recipientId,
            this@ReceivedSupportLineRda.supportLineId,
            rdaSessionId
        )

        // Sent as direct chat to the recipient's JID, not to the support line room.
        xmppService.sendMessageAsync(recipient.xmppJid, Message.Type.chat, rdaConEnd)
    }

}
