/*
 * Declares the one entry point to the local SQL store: an object whose properties each give the
 * statements for one table, plus a companion that supplies the schema and builds an instance.
 * Callers obtain a SqlDriver, make sure the tables exist by running Schema against it, and then
 * call DataDatabase(driver, adapters…) to get the implementation from the app package's
 * newInstance. Because the interface extends Transacter, calls made through several of the query
 * properties can be wrapped in one transaction { } block.
 */
package com.fenteno.db.data

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.fenteno.db.data.app.newInstance
import com.fenteno.db.data.app.schema

/**
 * Callers depend only on this interface. The concrete object comes from the companion's invoke, so
 * code that uses the database never names the implementing class.
 */
interface DataDatabase : Transacter {

    /**
     * Each property below returns the statement group for a single table, such as
     * DepartmentDataQueries for departmentData. These groups have no shared state of their own;
     * they coordinate only through the table names they notify and listen on.
     */
    val activeTokensDataQueries: ActiveTokensDataQueries

    val agentDataQueries: AgentDataQueries

    val aiDraftsForSendQueries: AiDraftsForSendQueries

    val businessContactDataQueries: BusinessContactDataQueries

    val chatDraftQueries: ChatDraftQueries

    val chatFilePathQueries: ChatFilePathQueries

    val clientUserDataQueries: ClientUserDataQueries

    val colleagueDataQueries: ColleagueDataQueries

    val commentDataQueries: CommentDataQueries

    val conferenceDataQueries: ConferenceDataQueries

    val conferenceFileTransferDataQueries: ConferenceFileTransferDataQueries

    val conferenceMemberDataQueries: ConferenceMemberDataQueries

    val conferenceMessageDataQueries: ConferenceMessageDataQueries

    val conversationRecordDataQueries: ConversationRecordDataQueries

    val counterpartDataQueries: CounterpartDataQueries

    val counterpartDetailDataQueries: CounterpartDetailDataQueries

    val counterpartParameterDataQueries: CounterpartParameterDataQueries

    val counterpartResponsiblePersonsDataQueries: CounterpartResponsiblePersonsDataQueries

    val currentUserDataQueries: CurrentUserDataQueries

    val departmentDataQueries: DepartmentDataQueries

    val endpointDataQueries: EndpointDataQueries

    val externalAccountsDataQueries: ExternalAccountsDataQueries

    val filesToUploadDataQueries: FilesToUploadDataQueries

    val iceServerDataQueries: IceServerDataQueries

    val lastReadMessageDataQueries: LastReadMessageDataQueries

    val linkedMessageDataQueries: LinkedMessageDataQueries

    val mentionsDataQueries: MentionsDataQueries

    val notificationStatisticsDataQueries: NotificationStatisticsDataQueries

    val p2pFileTransferDataQueries: P2pFileTransferDataQueries

    val p2pMessageDataQueries: P2pMessageDataQueries

    val partnerNotificationDataQueries: PartnerNotificationDataQueries

    val partnerReportDataQueries: PartnerReportDataQueries

    val pinnedDataQueries: PinnedDataQueries

    val prefsContactRDAQueries: PrefsContactRDAQueries

    val prefsFMContactRDAQueries: PrefsFMContactRDAQueries

    val rdaConnectionAttemptsDataQueries: RdaConnectionAttemptsDataQueries

    val rdaUserPasswordsQueries: RdaUserPasswordsQueries

    val reactionsDataQueries: ReactionsDataQueries

    val remoteConnectionSessionByCodeDataQueries: RemoteConnectionSessionByCodeDataQueries

    val remoteStatisticsDataQueries: RemoteStatisticsDataQueries

    val remoteStatisticsTransferFilesDataQueries: RemoteStatisticsTransferFilesDataQueries

    val sessionInfoDataQueries: SessionInfoDataQueries

    val supportLineDataQueries: SupportLineDataQueries

    val supportLineFileTransferDataQueries: SupportLineFileTransferDataQueries

    val supportLineHintsForSpecialistQueries: SupportLineHintsForSpecialistQueries

    val supportLineMessageDataQueries: SupportLineMessageDataQueries

    val supportLineScheduleDataQueries: SupportLineScheduleDataQueries

    val ticketAdditionalFieldValueDataQueries: TicketAdditionalFieldValueDataQueries

    val ticketChannelsDataQueries: TicketChannelsDataQueries

    val ticketFilesDataQueries: TicketFilesDataQueries

    val ticketHistoryItemsDataQueries: TicketHistoryItemsDataQueries

    val ticketKindsDataQueries: TicketKindsDataQueries

    val ticketMessageDataQueries: TicketMessageDataQueries

    val ticketStatusesDataQueries: TicketStatusesDataQueries

    val ticketTypesDataQueries: TicketTypesDataQueries

    val ticketsDataQueries: TicketsDataQueries

    val ticketTemplateDataQueries: TicketTemplateDataQueries

    val ticketsFilterDataQueries: TicketsFilterDataQueries

    val treatmentQualitieDataQueries: TreatmentQualitieDataQueries

    val unreadTicketsDataQueries: UnreadTicketsDataQueries

    /**
     * The companion lets the interface be used like a class, giving both the schema and
     * construction without a separate factory object.
     */
    companion object {
        /**
         * The getter runs the schema extension again on every access instead of caching a value.
         * QueryResult.Value marks the schema as synchronous, so its create and migrate calls
         * return their result directly and don't suspend. It has to be applied to the driver's
         * database before any query property is used, or statements will hit missing tables.
         */
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = DataDatabase::class.schema

        /**
         * Makes DataDatabase(driver, …) read like a constructor call. It forwards every argument,
         * in the same order, to newInstance. Each Adapter is SQLDelight's per-table holder of
         * column adapters, which convert a table's custom-typed columns to and from SQL values.
         * Tables without an entry here, such as departmentData, need none. Each parameter has a
         * distinct Adapter type, so a value passed in the wrong position fails to compile.
         */
        operator fun invoke(
            driver: SqlDriver,
            activeTokensDataAdapter: ActiveTokensData.Adapter,
            agentDataAdapter: AgentData.Adapter,
            businessContactDataAdapter: BusinessContactData.Adapter,
            clientUserDataAdapter: ClientUserData.Adapter,
            colleagueDataAdapter: ColleagueData.Adapter,
            conferenceDataAdapter: ConferenceData.Adapter,
            conferenceMemberDataAdapter: ConferenceMemberData.Adapter,
            conferenceMessageDataAdapter: ConferenceMessageData.Adapter,
            counterpartDetailDataAdapter: CounterpartDetailData.Adapter,
            counterpartParameterDataAdapter: CounterpartParameterData.Adapter,
            currentUserDataAdapter: CurrentUserData.Adapter,
            endpointDataAdapter: EndpointData.Adapter,
            linkedMessageDataAdapter: LinkedMessageData.Adapter,
            p2pMessageDataAdapter: P2pMessageData.Adapter,
            remoteConnectionSessionByCodeDataAdapter: RemoteConnectionSessionByCodeData.Adapter,
            remoteStatisticsDataAdapter: RemoteStatisticsData.Adapter,
            remoteStatisticsTransferFilesDataAdapter: RemoteStatisticsTransferFilesData.Adapter,
            sessionInfoDataAdapter: SessionInfoData.Adapter,
            supportLineDataAdapter: SupportLineData.Adapter,
            supportLineMessageDataAdapter: SupportLineMessageData.Adapter,
            ticketKindsDataAdapter: TicketKindsData.Adapter,
            ticketStatusesDataAdapter: TicketStatusesData.Adapter,
            ticketTypesDataAdapter: TicketTypesData.Adapter,
            ticketsFilterDataAdapter: TicketsFilterData.Adapter,
            treatmentQualitieDataAdapter: TreatmentQualitieData.Adapter
        ): DataDatabase = DataDatabase::class.newInstance(
            driver,
            activeTokensDataAdapter,
            agentDataAdapter,
            businessContactDataAdapter,
            clientUserDataAdapter,
            colleagueDataAdapter,
            conferenceDataAdapter,
            conferenceMemberDataAdapter,
            conferenceMessageDataAdapter,
            counterpartDetailDataAdapter,
            counterpartParameterDataAdapter,
            currentUserDataAdapter,
            endpointDataAdapter,
            linkedMessageDataAdapter,
            p2pMessageDataAdapter,
            remoteConnectionSessionByCodeDataAdapter,
            remoteStatisticsDataAdapter,
            remoteStatisticsTransferFilesDataAdapter,
            sessionInfoDataAdapter,
            supportLineDataAdapter,
            supportLineMessageDataAdapter,
            ticketKindsDataAdapter,
            ticketStatusesDataAdapter,
            ticketTypesDataAdapter,
            ticketsFilterDataAdapter,
            treatmentQualitieDataAdapter,
        )
    }
}
