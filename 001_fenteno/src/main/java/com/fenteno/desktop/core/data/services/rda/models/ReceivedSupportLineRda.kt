/*
 * Sends the XMPP messages for one RDA session received through a support line, from request to
 * end. The Dagger assisted factory supplies the per-session values, and building the object joins
 * the support line's room. Start, failure and end notices go as groupchat to the support line's
 * jid. The query, answer, start-remote-desktop and connection-end messages go as direct chat to
 * the jid of the agent found for the recipient. Every send reads the current user, and where
 * needed the support line or agent, from the repositories at call time. The only mutable state is
 * withAppointed, which picks the kind of start message.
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
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.models.IReceivedSupportLineRda

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.UUID

import org.jivesoftware.smack.packet.Message

/**
 * recipientId, supportLineId, rdaQueryType and rdaId are fixed for the object's lifetime and
 * stamped into every message. The password, context and most repositories go to RdaBased, and the
 * method bodies reach them through inherited members.
 */
class ReceivedSupportLineRda @AssistedInject constructor(
	@Assisted("recipientId") private val recipientId: String,
	@Assisted("supportLineId") private val supportLineId: String,
	@Assisted private val rdaQueryType: RdaQueryType,
	@Assisted("password") password: String,
	@Assisted("rdaId") private val rdaId: String,
	@Assisted private var withAppointed: Boolean = false,
	context: IApplicationContext,
	rdaRepository: IRdaRepository,
	currentUserRepository: ICurrentUserRepository,
	agentRepository: IAgentRepository,
	statisticRepository: IStatisticRepository,
	val supportLineRepository: ISupportLineRepository,
	val xmppService: IXmppService
) : RdaBased(context, rdaRepository, currentUserRepository, agentRepository, statisticRepository, password), IReceivedSupportLineRda {

	@AssistedFactory
	interface Factory {
		/**
		 * Calling create also runs the init block below, so the room join happens before the
		 * caller gets the object.
		 */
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
	 * Read only inside sendRdaStartMessage, so it must be set before that call to change which
	 * start message is sent.
	 */
	override fun setAppointed(appointed: Boolean){
		withAppointed = appointed
	}

	/**
	 * Runs at construction. The room nickname is the user id joined to the support line's id with
	 * a dash, so user "u1" on line "s7" joins as "u1-s7". The id comes from the repository's
	 * support line object, not from the supportLineId argument.
	 */
	init {
		val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)
		val currentUser = currentUserRepository.getCurrentUser()

		supportLineRepository.joinToSupportLineRoom(
			currentUser.xmppResource,
			"${currentUser.id}-${supportLine.id}",
			currentUser.agentEntity.xmppDomain
		)
	}


	/**
	 * Starts the session by announcing it in the support line's groupchat. Each call makes a fresh
	 * UUID, so repeated calls are separate messages rather than resends.
	 */
	override suspend fun sendRdaStartMessage() {
		val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

		val messageId = UUID.randomUUID().toString()
		val currentUser = currentUserRepository.getCurrentUser()

		// The two branches differ only in the message class: RdaNewWithoutNss when not appointed,
		// RdaNewWithNss when appointed. Recipient, line, query type and target jid are the same.
		if(!withAppointed){
			val differentAgentRdaMessage = RdaNewWithoutNss(
				uid = messageId,
				from = currentUser.agentEntity.id,
				to = recipientId,
				supportLineId = supportLineId,
				queryType = rdaQueryType,
			)

			xmppService.sendMessageAsync(
				to = supportLine.jid,
				type = Message.Type.groupchat,
				extensions = arrayOf(differentAgentRdaMessage)
			)
		}else{
			val differentAgentRdaMessage = RdaNewWithNss(
				uid = messageId,
				from = currentUser.agentEntity.id,
				to = recipientId,
				supportLineId = supportLineId,
				queryType = rdaQueryType,
			)

			xmppService.sendMessageAsync(
				to = supportLine.jid,
				type = Message.Type.groupchat,
				extensions = arrayOf(differentAgentRdaMessage)
			)
		}
	}

	/**
	 * Sends the connection request straight to the recipient's agent. The messageId is the given
	 * rdaSessionId rather than a new UUID, which ties the query to that session.
	 */
	override suspend fun sendRdaQueryMessage(rdaSessionId: String) {
		val currentUser = currentUserRepository.getCurrentUser()
		val supportLineStringId = supportLineId

		// A null whiteIP is sent as an empty string, and any other value goes through toString().
		val ip  = if(currentUser.whiteIP != null) {
			currentUser.whiteIP.toString()
		}else{
			""
		}

		// The agent lookup gives the direct chat target jid, while the message's "to" field holds
		// the plain recipientId.
		val agent = agentRepository.getAgent(recipientId)

		val rdaGetQuery = RdaGetQuery(
			messageId = rdaSessionId,
			to = recipientId,
			from = currentUser.agentEntity.id,
			userId = currentUser.agentEntity.id,
			supportLineId = supportLineStringId,
			compName = context.netName,
			ip = ip,
			password = password,
			queryType = rdaQueryType,
			raType = "ng",
		)

		xmppService.sendMessageAsync(
			to = agent.xmppJid,
			type = Message.Type.chat,
			extensions = arrayOf(rdaGetQuery)
		)
	}

	/**
	 * Builds the answer to a query. Each connection argument left at its "unset" value falls back
	 * to the first configured RDA host. For example, hostAddress "" with hostPort 0 sends that
	 * host's address and port, while hostPort 5900 keeps 5900.
	 */
	override suspend fun sendRdaQueryAnswerMessage(
		password: String,
		hostAddress: String,
		hostPort: Int,
		urlPath: String,
		isSecure: Boolean?,
		connectionId: String,
		queryStatus: RdaQueryStatus,
		rejectedType: RdaRejectedType
	) {
		val messageId = UUID.randomUUID().toString()
		val currentUser = currentUserRepository.getCurrentUser()

		val agent = agentRepository.getAgent(recipientId)

		// Needs at least one configured host, because indexing an empty list throws before
		// anything is sent.
		val rdaHost = rdaRepository.getRdaHosts()[0]

		// An empty stored RDA version is replaced by the version from the application context.
		var rdaVersion = rdaRepository.getRdaVersion()
		if (rdaVersion.isEmpty()) rdaVersion = context.rdaActualVersion

		val hostVersion = context.appVersion

		// On WRONG_PASSWORD the connectionGUID is sent empty, and otherwise it carries rdaId. An
		// empty connectionId falls back to the current user's id. This message and the copy below
		// differ only in userId: this one has currentUser.id and the copy has recipientId.
		val rdaGetAnswer = RdaGetAnswer(
			messageId = messageId,
			userId = currentUser.id,
			supportLineId = supportLineId,
			queryStatus = queryStatus,
			compName = context.netName,
			ip = currentUser.whiteIP ?: "",
			password = password,
			connectionGUID = if(queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else rdaId,
			connectionID = connectionId.ifEmpty { currentUser.id },
			sessionID = currentUser.sessionID,
			rdaHost = hostAddress.ifEmpty { rdaHost.host },
			rdaPort = if(hostPort == 0) rdaHost.port else hostPort,
			rdaUrlPath = urlPath.ifEmpty { rdaHost.urlPath },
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

		// Copy of the answer sent to the current user's own agent
		val currentUserRdaGetAnswer = RdaGetAnswer(
			messageId = messageId,
			userId = recipientId,
			supportLineId = supportLineId,
			queryStatus = queryStatus,
			compName = context.netName,
			ip = currentUser.whiteIP ?: "",
			password = password,
			connectionGUID = if(queryStatus == RdaQueryStatus.WRONG_PASSWORD) "" else rdaId,
			connectionID = connectionId.ifEmpty { currentUser.id },
			sessionID = currentUser.sessionID,
			rdaHost = hostAddress.ifEmpty { rdaHost.host },
			rdaPort = if(hostPort == 0) rdaHost.port else hostPort,
			rdaUrlPath = urlPath.ifEmpty { rdaHost.urlPath },
			rdaIsSecure = isSecure ?: rdaHost.secure,
			terminalSessionID = context.terminalSessionId,
			totalMonitorHeight = context.heightScreens,
			totalMonitorWidth = context.widthScreens,
			rdaVersion = rdaVersion,
			rejectedType = rejectedType,
			queryType = rdaQueryType,
			from = currentUser.agentEntity.id,
			to = recipientId,
			hostVersion = hostVersion
		)

		// The copy to the own agent is sent first, then the answer to the recipient's agent. Both
		// share one taskId. The copy has fromId set to recipientId.
		xmppService.sendMessageAsync(
			to = currentUser.agentEntity.xmppJid,
			type = Message.Type.chat,
			extensions = arrayOf(currentUserRdaGetAnswer)
		)

		// Goes to the agent looked up for recipientId, so a failed lookup stops this send after
		// the copy has already gone out.
		xmppService.sendMessageAsync(
			to = agent.xmppJid,
			type = Message.Type.chat,
			extensions = arrayOf(rdaGetAnswer)
		)
	}

	/**
	 * Notifies the support line that the session was cancelled. sessionID goes in as the first
	 * positional argument and is passed unchanged, even when empty.
	 */
	override suspend fun sendRdaBadCancelledMessage(sessionID: String) {
		val currentUser = currentUserRepository.getCurrentUser()
		val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

		val rdaBadCancelled = RdaCanceled (
			sessionID,
			currentUser.agentEntity.id,
			to = recipientId,
			supportLineId
		)

		xmppService.sendMessageAsync(
			to = supportLine.jid,
			type = Message.Type.groupchat,
			extensions = arrayOf(rdaBadCancelled)
		)
	}

	/**
	 * Same shape as the cancelled notice, but it sends RdaRejected to the support line's
	 * groupchat.
	 */
	override suspend fun sendRdaBadRejectedMessage(sessionID: String) {
		val currentUser = currentUserRepository.getCurrentUser()
		val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

		val rdaBadRejected = RdaRejected (
			sessionID,
			currentUser.agentEntity.id,
			to = recipientId,
			supportLineId
		)

		xmppService.sendMessageAsync(
			to = supportLine.jid,
			type = Message.Type.groupchat,
			extensions = arrayOf(rdaBadRejected)
		)
	}

	/**
	 * Sends RdaExcess to the support line's groupchat, using the same sender, recipient and line
	 * fields as the other failure notices.
	 */
	override suspend fun sendRdaBadExcessMessage(sessionID: String) {
		val currentUser = currentUserRepository.getCurrentUser()
		val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

		val rdaBadExcess = RdaExcess (
			sessionID,
			currentUser.agentEntity.id,
			to = recipientId,
			supportLineId
		)

		xmppService.sendMessageAsync(
			to = supportLine.jid,
			type = Message.Type.groupchat,
			extensions = arrayOf(rdaBadExcess)
		)
	}

	/**
	 * The generic failure notice, and the only one here that guards against an empty sessionID.
	 */
	override suspend fun sendRdaBadMessage(sessionID: String) {
		val currentUser = currentUserRepository.getCurrentUser()
		val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

		// An empty sessionID is replaced by a fresh UUID so the message still has a taskId.
		val rdaBad = RdaBad(
			uid = sessionID.ifEmpty { UUID.randomUUID().toString() },
			from = currentUser.agentEntity.id,
			to = recipientId,
			supportLineId,
		)

		xmppService.sendMessageAsync(
			to = supportLine.jid,
			type = Message.Type.groupchat,
			extensions = arrayOf(rdaBad)
		)
	}

	/**
	 * Reports the no-files failure to the support line. An empty sessionID is passed through as
	 * is.
	 */
	override suspend fun sendRdaBadNoFilesMessage(sessionID: String) {
		val currentUser = currentUserRepository.getCurrentUser()
		val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

		val rdaBadNofiles = RdaNoFiles(
			sessionID,
			from = currentUser.agentEntity.id,
			to = recipientId,
			supportLineId
		)

		xmppService.sendMessageAsync(
			to = supportLine.jid,
			type = Message.Type.groupchat,
			extensions = arrayOf(rdaBadNofiles)
		)
	}

	/**
	 * Reports the no-service failure to the support line's groupchat, built the same way as the
	 * other failure notices.
	 */
	override suspend fun sendRdaBadNoServiceMessage(sessionID: String) {
		val currentUser = currentUserRepository.getCurrentUser()
		val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

		val rdaBadNoService = RdaNoService(
			sessionID,
			from = currentUser.agentEntity.id,
			to = recipientId,
			supportLineId
		)

		xmppService.sendMessageAsync(
			to = supportLine.jid,
			type = Message.Type.groupchat,
			extensions = arrayOf(rdaBadNoService)
		)
	}

	/**
	 * Reports the old-service failure to the support line's groupchat, built the same way as the
	 * other failure notices.
	 */
	override suspend fun sendRdaBadOldServiceMessage(sessionID: String) {
		val currentUser = currentUserRepository.getCurrentUser()
		val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

		val rdaBadOldService = RdaOldService(
			sessionID,
			from = currentUser.agentEntity.id,
			to = recipientId,
			supportLineId
		)

		xmppService.sendMessageAsync(
			to = supportLine.jid,
			type = Message.Type.groupchat,
			extensions = arrayOf(rdaBadOldService)
		)
	}

	/**
	 * Closes a session with no file transfer. The start time, end time and duration are forwarded
	 * unchanged, with no check that they agree with each other.
	 */
	override suspend fun sendRdaEndWithoutFiles(
		sessionID: String,
		startTime: Long,
		endTime: Long,
		duration: Int
	) {
		val currentUser = currentUserRepository.getCurrentUser()
		val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

		val rdaEndWithoutFiles = RdaEndWithoutFiles (
			sessionID,
			currentUser.agentEntity.id,
			to = recipientId,
			supportLineId,
			startTime,
			endTime,
			duration,
		)

		xmppService.sendMessageAsync(
			to = supportLine.jid,
			type = Message.Type.groupchat,
			extensions = arrayOf(rdaEndWithoutFiles)
		)
	}

	/**
	 * Closes a session that moved files. The counts and sizes are passed by name, so the
	 * same-typed upload and download values cannot be swapped by argument order.
	 */
	override suspend fun sendRdaEndWithFiles(
		sessionID: String,
		startTime: Long,
		endTime: Long,
		duration: Int,
		uploadFilesCount: Int,
		uploadFilesSize: Float,
		downloadFilesCount: Int,
		downloadFilesSize: Float
	) {
		val currentUser = currentUserRepository.getCurrentUser()
		val supportLine = supportLineRepository.getReceivedSupportLine(supportLineId)

		val rdaEndWithFiles = RdaEndWithFiles (
			sessionID,
			currentUser.agentEntity.id,
			to = recipientId,
			supportLineId,
			startTime,
			endTime,
			duration,
			downloadFilesCount = downloadFilesCount,
			uploadFilesCount = uploadFilesCount,
			downloadFilesSize = downloadFilesSize,
			uploadFilesSize = uploadFilesSize
		)

		xmppService.sendMessageAsync(
			to = supportLine.jid,
			type = Message.Type.groupchat,
			extensions = arrayOf(rdaEndWithFiles)
		)
	}

	/**
	 * The recipientId and supportLineId parameters shadow the class properties. This message goes
	 * to the agent of the recipientId passed in here, not the session's own recipient.
	 */
	override suspend fun sendStartRemoteDesktop(
		rdaSessionId: String,
		recipientId: String,
		supportLineId: String,
		recipientSessionID: String
	) {
		val messageId = UUID.randomUUID().toString()
		val currentUser = currentUserRepository.getCurrentUser()

		val agent = agentRepository.getAgent(recipientId)

		// Unlike the other direct messages, this one carries no "to" field. It links the RDA
		// session to the recipient's session through recipientSessionID.
		val rdaGetStartRdp = RdaGetStartRemoteDesktop(
			uid = messageId,
			from = currentUser.agentEntity.id,
			supportLineId = supportLineId,
			rdaSessionId,
			recipientSessionID = recipientSessionID
		)

		xmppService.sendMessageAsync(
			to = agent.xmppJid,
			type = Message.Type.chat,
			extensions = arrayOf(rdaGetStartRdp)
		)
	}

	/**
	 * Tells the recipient's agent directly that the connection ended. The rdaSessionId is carried
	 * as connectionId, and the message itself gets a fresh UUID.
	 */
	override suspend fun sendRdaConEnd(rdaSessionId: String) {
		val messageId = UUID.randomUUID().toString()
		val currentUser = currentUserRepository.getCurrentUser()

		val agent = agentRepository.getAgent(recipientId)

		val agentRdaEnd = RdaConEnd(
			uid = messageId,
			from = currentUser.agentEntity.id,
			to = recipientId,
			supportLineId = supportLineId,
			connectionId = rdaSessionId
		)

		xmppService.sendMessageAsync(
			to = agent.xmppJid,
			type = Message.Type.chat,
			extensions = arrayOf(agentRdaEnd)
		)
	}

}
