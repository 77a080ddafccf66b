package com.fenteno.desktop.core.data.repositories.auth

import app.cash.sqldelight.TransactionWithoutReturn
import com.fenteno.db.data.AgentData
import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.CounterpartDetailData
import com.fenteno.db.data.CounterpartResponsiblePersonsData
import com.fenteno.db.data.CurrentUserData
import com.fenteno.db.data.EndpointData
import com.fenteno.db.data.ExternalAccountsData
import com.fenteno.db.data.IceServerData
import com.fenteno.db.data.PartnerNotificationData
import com.fenteno.db.data.PartnerReportData
import com.fenteno.db.data.SupportLineFileTransferData
import com.fenteno.db.data.SupportLineMessageData
import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsData
import com.fenteno.db.data.TreatmentQualitieData
import com.fenteno.desktop.app.entities.ExternalAccountEntity
import com.fenteno.desktop.app.entities.PinnedEntity
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.PinnedInfo
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.utils.PinnedUtils
import com.fenteno.desktop.core.utils.parseTicketResponse
import com.fenteno.desktop.date.toDateTime
import java.util.ArrayList

/**
 * Turns server responses into database rows. Every write goes through a nullable dataDatabase, so
 * while it is null each write is skipped without any error.
 */
class AuthRepository(
	private val dbService: DatabaseService,
) : IAuthRepository {

	/**
	 * Обрабатывает сообщение линии поддержки.
	 */
	private fun processSupportLineMessage(
		currentUserID: String,
		supportLineId: String,
		agentId: String?,
		message: MessageResponseV2?,
		supportLineMessageDatabaseModels: ArrayList<SupportLineMessageData>,
		supportLineFileTransferDatabaseModels: ArrayList<SupportLineFileTransferData>,
		notificationDatabaseModels: ArrayList<PartnerNotificationData>,
		reportDatabaseModels: ArrayList<PartnerReportData>,
		treatmentQualityDatabaseModels: ArrayList<TreatmentQualitieData>,
		ticketDatabaseModels: ArrayList<TicketsData>,
		ticketChannelDatabaseModels: ArrayList<TicketChannelsData>,
		ticketStatusDatabaseModels: ArrayList<TicketStatusesData>,
		ticketKindDatabaseModels: ArrayList<TicketKindsData>,
		ticketTypeDatabaseModels: ArrayList<TicketTypesData>,
		pinnedData: ArrayList<PinnedEntity>,
	) {
		// A null message adds nothing to any list. The message row falls back to the current user
		// when agentId is null, but the file info gets an empty agentId instead.
		message?.let { msg ->

			val targetAgentID: String = agentId ?: currentUserID

			// create the SupportLineMessage database model
			supportLineMessageDatabaseModels.add(
				element = this.createSupportLineMessageData(
					userId = targetAgentID,
					supportLineId = supportLineId,
					message = msg,
				)
			)

			// save the linked message to cache
			this.saveLinkedMessagesToCache(
				chatType = ChatType.LINE,
				derivativeMessageId = msg.id,
				derivativeChatId = "$currentUserID-$supportLineId",
				linkedMessage = msg.linkedMessage,
			)

			// process the file info, if present
			msg.fileInfo?.let { fileInfo ->
				this.processSupportLineFileInfo(
					currentUserID = currentUserID,
					supportLineId = supportLineId,
					agentId = agentId ?: "",
					fileInfo = fileInfo,
					supportLineFileTransferDatabaseModels = supportLineFileTransferDatabaseModels,
					isSupportLine = true,
				)
			}

			// process the notification, if present
			msg.notificationInfo?.let { notification ->
				notificationDatabaseModels.add(
					PartnerNotificationData(
						id = notification.id,
						theme = notification.theme,
						text = notification.text,
						hint = notification.hint,
						url = notification.url,
					)
				)
			}

			// process the report, if present
			msg.reportInfo?.let { report ->
				reportDatabaseModels.add(
					PartnerReportData(
						id = report.id,
						theme = report.theme,
						pdfFile = report.pdfFile ?: "",
						pdfPreview = report.pdfPreview ?: "",
						pdfFileSize = report.pdfFileSize?.toLong() ?: 0,
						previewSizes = report.previewSizes ?: "",
					)
				)
			}

			// process the quality rating, if present
			msg.quality?.let { quality ->
				treatmentQualityDatabaseModels.add(
					TreatmentQualitieData(
						id = quality.id,
						value = quality.value,
						authorID = quality.authorID,
					)
				)
			}

			// process the ticket, if present
			msg.ticket?.let { ticketResponse ->
				val parsedTicket = parseTicketResponse(ticketResponse)
				// These five lists grow together, one element per ticket, so the same index in
				// each list belongs to the same ticket. A ticket that appears in several messages
				// is added once for each message.
				ticketDatabaseModels.add(parsedTicket.ticketData)
				ticketChannelDatabaseModels.add(parsedTicket.channelData)
				ticketStatusDatabaseModels.add(parsedTicket.statusesData)
				ticketKindDatabaseModels.add(parsedTicket.kindData)
				ticketTypeDatabaseModels.add(parsedTicket.typeData)
			}

			// process the pin, if present; the chat belongs to the agent when one is given
			msg.pinned?.let { pinnedInfo: PinnedInfo ->
				val chatId: String = agentId?.let { "$it-$supportLineId" } ?: "$currentUserID-$supportLineId"

				// The chat id uses the agent when one is given, else the current user. For
				// example, agent "a1" on line "7" gives "a1-7", and no agent with user "u5" gives
				// "u5-7". The linked-message cache above always uses the current user. Both times
				// are parsed with a microsecond pattern that includes the offset, and an
				// unparsable time is stored as 0.
				pinnedData.add(
					PinnedEntity(
						pinId = PinnedUtils.createPinId(msg.id, pinnedInfo.by),
						messageId = msg.id,
						pinBy = pinnedInfo.by,
						pinFor = pinnedInfo.pinFor,
						pinAt = pinnedInfo.at,
						pinAtInMillis = toDateTime(pinnedInfo.at, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
						chatId = chatId,
						chatType = ChatType.LINE.name.lowercase(),
						pinnedMessageTimeInMillis = toDateTime(msg.time, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
					)
				)
			}
		}
	}

	/**
	 * Сохраняем и обновляем внешние аккаунты
	 */
	private fun saveExternalAccounts(
		currentUserExternalAccounts: ArrayList<ExternalAccountsData>,
		existingAccounts: List<ExternalAccountEntity>?,
		repository: AuthRepository,
		transaction: TransactionWithoutReturn,
	) {
		// insert or update external accounts
		for (account in currentUserExternalAccounts)
		{
			// check if an external account record already exists to determine whether to insert or update it
			val existingAccount = existingAccounts?.find { it.clientId == account.clientId  }

			// Insert or update is decided by clientId alone. If existingAccounts is null, every
			// account is inserted and the removal pass below is skipped.
			if (existingAccount != null)
				// The argument order here differs from insert; named arguments keep each value in
				// its column.
				repository.dbService.dataDatabase?.externalAccountsDataQueries?.Update(
					clientId = account.clientId,
					authUrl = account.authUrl,
					redirectUrl = account.redirectUrl,
					accountLogin = account.accountLogin,
					accountType = account.accountType,
				)
			else
				repository.dbService.dataDatabase?.externalAccountsDataQueries?.insert(
					accountType = account.accountType,
					clientId = account.clientId,
					authUrl = account.authUrl,
					redirectUrl = account.redirectUrl,
					accountLogin = account.accountLogin,
				)
		}

		// find and remove external accounts that weren't returned from the server
		existingAccounts?.let { accounts ->
			for (existingAccount in accounts)
			{
				// check if this account's client id exists in the current user's external accounts
				val existsInServer = currentUserExternalAccounts.any { it.clientId == existingAccount.clientId }

				// if it doesn't exist in server response, remove it from local database
				if (!existsInServer)
					// Stale accounts are found by clientId but removed by their type name. An
					// empty server list removes every stored account.
					repository.dbService.dataDatabase
						?.externalAccountsDataQueries
						?.deleteByAccountType(existingAccount.accountType.typeName)
			}
		}
	}

	/**
	 * Сохраняем данные сессии: текущего пользователя, агента, контрагентов, эндпоинты и ICE-серверы.
	 */
	private fun saveSessionDataEntries(
		repository: AuthRepository,
		currentUserDatabaseModel: CurrentUserData,
		currentUserAgentDatabaseModel: AgentData,
		currentUserCounterpartsDatabaseModels: ArrayList<CounterpartData>,
		counterpartDetailsDatabaseModels: ArrayList<CounterpartDetailData>,
		counterpartResponsiblePersonDatabaseModels: ArrayList<CounterpartResponsiblePersonsData>,
		endpointDatabaseModels: ArrayList<EndpointData>,
		iceServerDatabaseModels: ArrayList<IceServerData>,
		transaction: TransactionWithoutReturn,
	) {
		// insert current user
		repository.dbService.dataDatabase?.currentUserDataQueries?.insert(currentUserDatabaseModel)

		// insert current user agent
		repository.dbService.dataDatabase?.agentDataQueries?.insertWithParameters(
			id = currentUserAgentDatabaseModel.id,
			agentType = currentUserAgentDatabaseModel.agentType,
			login = currentUserAgentDatabaseModel.login,
			name = currentUserAgentDatabaseModel.name,
			surname = currentUserAgentDatabaseModel.surname,
			lastName = currentUserAgentDatabaseModel.lastName,
			birthday = currentUserAgentDatabaseModel.birthday,
			phone = currentUserAgentDatabaseModel.phone,
			eMail = currentUserAgentDatabaseModel.email,
			avatarOriginal = currentUserAgentDatabaseModel.avatarOriginal,
			avatarSmall = currentUserAgentDatabaseModel.avatarSmall,
			post = currentUserAgentDatabaseModel.post,
			departmentID = currentUserAgentDatabaseModel.departmentID,
			notes = "",
			utcTimeOffset = currentUserAgentDatabaseModel.utcTimeOffset,
			timeZone = currentUserAgentDatabaseModel.timeZone,
			xmppDomain = currentUserAgentDatabaseModel.xmppDomain,
			hasMobileDevice = currentUserAgentDatabaseModel.hasMobileDevice,
			counterpartID = currentUserAgentDatabaseModel.counterpartID,
			partnerOwnerID = currentUserAgentDatabaseModel.partnerOwnerID,
			lastStatusChange = currentUserAgentDatabaseModel.lastStatusChange,
		)

		// Unlike endpoints and ICE servers, counterparts are written without clearing first, so
		// rows missing from the response stay in the table.
		for (counterpart in currentUserCounterpartsDatabaseModels)
			// Only the id and three name fields are passed on; any other field of the model is not
			// written.
			repository.dbService.dataDatabase?.counterpartDataQueries?.insertWithParameters(
				id = counterpart.id,
				shortName = counterpart.shortName,
				brandName = counterpart.brandName,
				regionName = counterpart.regionName,
			)

		// Rows are matched to counterparts only through the id they carry; nothing here checks
		// that the parent counterpart exists.
		for (counterpartDetails in counterpartDetailsDatabaseModels)
			// Like counterparts, existing details are not cleared beforehand.
			repository.dbService.dataDatabase?.counterpartDetailDataQueries?.insertWithParameters(
				id = counterpartDetails.id,
				vat = counterpartDetails.vat,
				productSerialNumber = counterpartDetails.productSerialNumber,
				itsLevel = counterpartDetails.itsLevel,
				itsFrom = counterpartDetails.itsFrom,
				itsTo = counterpartDetails.itsTo,
			)

		// The key is taken from the model as given; nothing here builds it from the agent and
		// counterpart ids.
		for (counterpartResponsiblePerson in counterpartResponsiblePersonDatabaseModels)
			// Not cleared beforehand, so responsibilities dropped on the server stay stored
			// locally.
			repository.dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries?.insertWithParameters(
				responsiblePersonKey = counterpartResponsiblePerson.responsiblePersonKey,
				agentID = counterpartResponsiblePerson.agentID,
				counterpartID = counterpartResponsiblePerson.counterpartID,
				responsibilityPost = counterpartResponsiblePerson.responsibilityPost,
				postType = counterpartResponsiblePerson.postType,
			)

		// clear existing endpoint data before inserting new entries
		repository.dbService.dataDatabase?.endpointDataQueries?.deleteAll()

		// insert new endpoint entries
		for (endpoint in endpointDatabaseModels)
			// After the deleteAll above, the table holds exactly this list. An empty list leaves
			// no endpoints at all.
			repository.dbService.dataDatabase?.endpointDataQueries?.insert(
				key = endpoint.key,
				type = endpoint.type,
				priority = endpoint.priority,
				domain = endpoint.domain,
				host = endpoint.host,
				port = endpoint.port,
				urlPath = endpoint.urlPath,
				protocol = endpoint.protocol,
				secure = endpoint.secure,
			)

		// clear existing ice server data before inserting new entries
		repository.dbService.dataDatabase?.iceServerDataQueries?.deleteAll()

		// insert new ice server entries
		for (iceServer in iceServerDatabaseModels)
			// The table is cleared first, so it matches the server list. An empty list leaves no
			// ICE servers.
			repository.dbService.dataDatabase?.iceServerDataQueries?.insert(
				url = iceServer.url,
				username = iceServer.username,
				password = iceServer.password,
			)
	}
}
