package com.fenteno.desktop.core.data.repositories.auth

import app.cash.sqldelight.TransactionWithoutReturn
import com.fenteno.db.data.AgentData
import com.fenteno.db.data.BusinessContactData
import com.fenteno.db.data.ClientUserData
import com.fenteno.db.data.ColleagueData
import com.fenteno.db.data.CommentData
import com.fenteno.db.data.ConferenceData
import com.fenteno.db.data.ConferenceFileTransferData
import com.fenteno.db.data.ConferenceMemberData
import com.fenteno.db.data.ConferenceMessageData
import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.CounterpartDetailData
import com.fenteno.db.data.CounterpartParameterData
import com.fenteno.db.data.CounterpartResponsiblePersonsData
import com.fenteno.db.data.DepartmentData
import com.fenteno.db.data.LastReadMessageData
import com.fenteno.db.data.P2pFileTransferData
import com.fenteno.db.data.P2pMessageData
import com.fenteno.db.data.PartnerNotificationData
import com.fenteno.db.data.PartnerReportData
import com.fenteno.db.data.SupportLineData
import com.fenteno.db.data.SupportLineFileTransferData
import com.fenteno.db.data.SupportLineMessageData
import com.fenteno.db.data.SupportLineScheduleData
import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsData
import com.fenteno.db.data.TreatmentQualitieData
import com.fenteno.db.data.UnreadTicketsData
import com.fenteno.desktop.app.entities.PinnedEntity
import com.fenteno.desktop.core.data.factory.AgentEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.services.database.DatabaseService
import kotlin.jvm.internal.Ref

/**
 * Stores the data loaded at sign-in. Most rows go straight to the local database, agents go
 * through the agent repository and pinned messages go to the pinned cache.
 */
class AuthRepository(
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val pinnedRepository: IPinnedRepository,
    private val agentEntityFactory: AgentEntityFactory,
) : IAuthRepository {
    // Writes freshly loaded models into the local database and the pinned-message cache.
    private fun loadDataTransaction(
        supportLineDatabaseModels: ArrayList<SupportLineData>,
        supportLineScheduleDatabaseModels: ArrayList<SupportLineScheduleData>,
        clientUserDatabaseModels: ArrayList<ClientUserData>,
        colleagueDatabaseModels: ArrayList<ColleagueData>,
        businessContactDatabaseModels: ArrayList<BusinessContactData>,
        conferenceDatabaseModels: ArrayList<ConferenceData>,
        conferenceMemberDatabaseModels: ArrayList<ConferenceMemberData>,
        agentDatabaseModels: HashMap<String, AgentData>,
        counterpartDatabaseModels: ArrayList<CounterpartData>,
        counterpartDetailsDatabaseModels: HashMap<String, CounterpartDetailData>,
        counterpartParameterDatabaseModels: ArrayList<CounterpartParameterData>,
        counterpartResponsiblePersonDatabaseModels: ArrayList<CounterpartResponsiblePersonsData>,
        supportLineMessageDatabaseModels: ArrayList<SupportLineMessageData>,
        p2pMessageDatabaseModels: ArrayList<P2pMessageData>,
        lastReadMessageDatabaseModels: ArrayList<LastReadMessageData>,
        conferenceMessageDatabaseModels: ArrayList<ConferenceMessageData>,
        departmentDatabaseModels: HashMap<String, DepartmentData>,
        p2pFileTransferDatabaseModels: ArrayList<P2pFileTransferData>,
        supportLineFileTransferDatabaseModels: ArrayList<SupportLineFileTransferData>,
        conferenceFileTransferDatabaseModels: ArrayList<ConferenceFileTransferData>,
        notificationDatabaseModels: ArrayList<PartnerNotificationData>,
        reportDatabaseModels: ArrayList<PartnerReportData>,
        treatmentQualityDatabaseModels: ArrayList<TreatmentQualitieData>,
        commentDatabaseModels: ArrayList<CommentData>,
        ticketDatabaseModels: ArrayList<TicketsData>,
        ticketChannelDatabaseModels: ArrayList<TicketChannelsData>,
        ticketKindDatabaseModels: ArrayList<TicketKindsData>,
        ticketStatusDatabaseModels: ArrayList<TicketStatusesData>,
        ticketTypeDatabaseModels: ArrayList<TicketTypesData>,
        unreadTicketsList: ArrayList<String>,
        pinnedData: ArrayList<PinnedEntity>,
        transaction: TransactionWithoutReturn,
    ) {
        // Support lines are fully replaced: the table is emptied and then refilled, so an empty
        // list leaves it empty. Every call uses a safe call, so when dataDatabase is null nothing
        // is written and nothing is thrown.
        dbService.dataDatabase?.supportLineDataQueries?.deleteAll()
        supportLineDatabaseModels.forEach { supportLine ->
            dbService.dataDatabase?.supportLineDataQueries?.insertOrUpdate(
                avatar_original = supportLine.avatarOriginal,
                avatar_small = supportLine.avatarSmall,
                type = supportLine.supportLineType,
                name = supportLine.name,
                voice_available = supportLine.voiceAvailable,
                chat_available = supportLine.chatAvailable,
                remote_access_available = supportLine.remoteAccessAvailable,
                notify_expire_before_days = supportLine.notifyExpireBeforeDays,
                description = supportLine.description,
                web_link = supportLine.webLink,
                vendor_id = supportLine.vendorID,
                potential_users = supportLine.potentialUsers,
                users = supportLine.users,
                treatment_id = supportLine.treatmentID,
                treatment_initialized = supportLine.treatmentInitialized,
                appointed_id = supportLine.appointedID,
                expiration_date = supportLine.expirationDate,
                can_first_line = supportLine.canFirstLine,
                subscription_state = supportLine.subscriptionState,
                colleagues_on_this_line = supportLine.colleaguesOnThisLine,
                unread_messages = supportLine.unreadCounter,
                is_public = supportLine.publicID,
                bot_available = supportLine.botAvailable,
                is_advertising = supportLine.isAdvertising,
                partner_id = supportLine.partnerID,
                bot_menu_data = supportLine.botMenuData,
                is_allow_ai_help_for_spec = supportLine.isAllowAiHelpForSpec,
                is_allow_ai_help_for_user = supportLine.isAllowAiHelpForUser,
                is_allow_spec_add_draft = supportLine.isAllowSpecAddDraft,
                file_size_limit_for_upload = supportLine.fileSizeLimitForUpload,
                pinned_position = supportLine.pinnedPosition,
                support_line_id = supportLine.supportLineID,
            )
        }

        // Schedules, client users, colleagues, business contacts, conferences and conference
        // members follow the same rule: the new list replaces the whole table.
        dbService.dataDatabase?.supportLineScheduleDataQueries?.deleteAll()
        supportLineScheduleDatabaseModels.forEach { item ->
            dbService.dataDatabase?.supportLineScheduleDataQueries?.insert(
                item
            )
        }

        dbService.dataDatabase?.clientUserDataQueries?.deleteAll()
        clientUserDatabaseModels.forEach {
            dbService.dataDatabase?.clientUserDataQueries?.insert(it)
        }

        dbService.dataDatabase?.colleagueDataQueries?.deleteAll()
        colleagueDatabaseModels.forEach {
            dbService.dataDatabase?.colleagueDataQueries?.insert(it)
        }

        dbService.dataDatabase?.businessContactDataQueries?.deleteAll()
        businessContactDatabaseModels.forEach { businessContact ->
            dbService.dataDatabase?.businessContactDataQueries?.insert(
                businessContact
            )
        }

        dbService.dataDatabase?.conferenceDataQueries?.deleteAll()
        conferenceDatabaseModels.forEach { conference ->
            dbService.dataDatabase?.conferenceDataQueries?.insert(conference)
        }

        dbService.dataDatabase?.conferenceMemberDataQueries?.deleteAll()
        conferenceMemberDatabaseModels.forEach { member ->
            dbService.dataDatabase?.conferenceMemberDataQueries?.insert(member)
        }

        // Agents are not cleared first. Each one is saved or updated, so agents missing from this
        // load stay stored. The map keys are ignored, and HashMap gives no fixed order.
        agentDatabaseModels.values.forEach { agent ->
            agentRepository.saveOrUpdateAgent(agentEntityFactory.createAgentEntity(agent))
        }

        // There is no deleteAll for counterparts. Rows from earlier loads remain unless the insert
        // query replaces them.
        counterpartDatabaseModels.forEach { counterpart ->
            dbService.dataDatabase?.counterpartDataQueries?.insert(counterpart)
        }

        // Only the map values are used. Each row is rebuilt with its own id and the same six
        // fields, so the key plays no part in what is stored.
        counterpartDetailsDatabaseModels.forEach { (_, value) ->
            dbService.dataDatabase?.counterpartDetailDataQueries?.insert(
                CounterpartDetailData(
                    id = value.id,
                    vat = value.vat,
                    productSerialNumber = value.productSerialNumber,
                    itsLevel = value.itsLevel,
                    itsFrom = value.itsFrom,
                    itsTo = value.itsTo
                )
            )
        }

        // Parameters are fully replaced. The parameter's key is written to the color_key column
        // and its parameterID to original_parameter_id.
        dbService.dataDatabase?.counterpartParameterDataQueries?.deleteAll()
        counterpartParameterDatabaseModels.forEach { parameter ->
            dbService.dataDatabase?.counterpartParameterDataQueries?.insertWithParameters(
                color_key = parameter.key,
                name = parameter.name,
                value_ = parameter.parameterValue,
                color = parameter.color,
                counterpart_id = parameter.counterpartID,
                original_parameter_id = parameter.parameterID,
            )
        }

        // Responsible persons are removed only for counterparts in this load. Counterparts not in
        // the list keep their old persons. This must run before the inserts below, or the new rows
        // would be deleted again.
        counterpartDatabaseModels.forEach { partner ->
            dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries?.removeForCounterpart(
                partner.id
            )
        }

        counterpartResponsiblePersonDatabaseModels.forEach { person ->
            dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries?.insert(person)
        }

        // Messages, last-read markers, departments and file transfers are appended without
        // clearing, so rows from earlier loads stay unless the insert query replaces them.
        supportLineMessageDatabaseModels.forEach { message ->
            dbService.dataDatabase?.supportLineMessageDataQueries?.insert(message)
        }

        p2pMessageDatabaseModels.forEach { message ->
            dbService.dataDatabase?.p2pMessageDataQueries?.insert(message)
        }

        lastReadMessageDatabaseModels.forEach { message ->
            dbService.dataDatabase?.lastReadMessageDataQueries?.insert(message)
        }

        conferenceMessageDatabaseModels.forEach { message ->
            dbService.dataDatabase?.conferenceMessageDataQueries?.insert(message)
        }

        // Only the department values are inserted; the map keys are not stored.
        departmentDatabaseModels.forEach { department ->
            dbService.dataDatabase?.departmentDataQueries?.insert(department.value)
        }

        p2pFileTransferDatabaseModels.forEach { fileTransfer ->
            dbService.dataDatabase?.p2pFileTransferDataQueries?.insert(fileTransfer)
        }

        supportLineFileTransferDatabaseModels.forEach { fileTransfer ->
            dbService.dataDatabase?.supportLineFileTransferDataQueries?.insert(fileTransfer)
        }

        conferenceFileTransferDatabaseModels.forEach { fileTransfer ->
            dbService.dataDatabase?.conferenceFileTransferDataQueries?.insert(fileTransfer)
        }

        // Notifications and reports are upserted by id, so a repeated id updates the existing row
        // instead of adding a second one.
        notificationDatabaseModels.forEach { notification ->
            dbService.dataDatabase?.partnerNotificationDataQueries?.insertOrUpdate(
                id = notification.id,
                theme = notification.theme,
                text = notification.text,
                description_hint = notification.descriptionHint,
                description_link = notification.descriptionLink
            )
        }

        reportDatabaseModels.forEach { report ->
            dbService.dataDatabase?.partnerReportDataQueries?.insertOrUpdate(
                id = report.id,
                theme = report.theme,
                pdf_link = report.pdfLink,
                pdf_preview_link = report.pdfPreviewLink,
                pdf_size = report.pdfSize,
                preview_sizes = report.previewSizes
            )
        }

        // Treatment qualities, comments, tickets and the ticket lookup lists are inserted without
        // clearing first.
        treatmentQualityDatabaseModels.forEach { treatmentQuality ->
            dbService.dataDatabase?.treatmentQualitieDataQueries?.insert(treatmentQuality)
        }

        commentDatabaseModels.forEach { comment ->
            dbService.dataDatabase?.commentDataQueries?.insert(comment)
        }

        ticketDatabaseModels.forEach { ticket ->
            dbService.dataDatabase?.ticketsDataQueries?.insert(ticket)
        }

        ticketChannelDatabaseModels.forEach { ticketChannel ->
            dbService.dataDatabase?.ticketChannelsDataQueries?.insert(ticketChannel)
        }

        ticketKindDatabaseModels.forEach { ticketKind ->
            dbService.dataDatabase?.ticketKindsDataQueries?.insert(ticketKind)
        }

        ticketStatusDatabaseModels.forEach { ticketStatus ->
            dbService.dataDatabase?.ticketStatusesDataQueries?.insert(ticketStatus)
        }

        ticketTypeDatabaseModels.forEach { ticketType ->
            dbService.dataDatabase?.ticketTypesDataQueries?.insert(ticketType)
        }

        // The unread set is replaced as a whole. An empty list marks every ticket as read. Each id
        // string is wrapped in its own row.
        dbService.dataDatabase?.unreadTicketsDataQueries?.deleteAll()
        unreadTicketsList.forEach { ticketId ->
            dbService.dataDatabase?.unreadTicketsDataQueries?.insert(
                UnreadTicketsData(ticketId)
            )
        }

        // The pinned cache is cleared and refilled after all database writes. If an earlier step
        // throws, the cache keeps its previous contents.
        pinnedRepository.clearAll()
        pinnedData.forEach { pinned ->
            pinnedRepository.savePinMessageInfoToCache(pinned)
        }
    }

    /**
     * Hands the list back through a shared reference so the caller can read it once the callback
     * has run. Each call replaces the element instead of adding to it.
     */
    private fun <T> saveLinkedMessagesFileTransfersCallback(
        fileTransfersList: Ref.ObjectRef<List<T>>,
        fileTransfers: List<T>
    ) {
        fileTransfersList.element = fileTransfers
    }
}

/**
 * T is not reified, so the cast is not checked at runtime. The throwable is rethrown unchanged
 * whatever its real type, while the compiler treats it as T.
 */
private inline fun <T : Throwable> rethrow(thrown: Throwable): Nothing {
    throw thrown as T
}
