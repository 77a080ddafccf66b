/*
 * Provides the local SQLite store behind the `DataDatabase` interface: one query object per table,
 * plus the schema that builds or upgrades those tables. `DataDatabaseImpl` hands a single shared
 * `SqlDriver` to every query object, and adds per-table column adapters where a generated row type
 * needs them. `Schema.create` builds every table and index at the current version in one pass.
 * `Schema.migrate` brings an older database forward by calling `migrateInternal`, whose numbered
 * steps each move the schema up one version. Any `AfterVersion` callbacks run in between, at the
 * version they name. A change to a table must be made in `create` and also added as a new
 * migration step, so new and upgraded databases end up alike.
 */
package com.fenteno.db.data.app

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.fenteno.db.data.ActiveTokensData
import com.fenteno.db.data.ActiveTokensDataQueries
import com.fenteno.db.data.AgentData
import com.fenteno.db.data.AgentDataQueries
import com.fenteno.db.data.AiDraftsForSendQueries
import com.fenteno.db.data.BusinessContactData
import com.fenteno.db.data.BusinessContactDataQueries
import com.fenteno.db.data.ChatDraftQueries
import com.fenteno.db.data.ChatFilePathQueries
import com.fenteno.db.data.ClientUserData
import com.fenteno.db.data.ClientUserDataQueries
import com.fenteno.db.data.ColleagueData
import com.fenteno.db.data.ColleagueDataQueries
import com.fenteno.db.data.CommentDataQueries
import com.fenteno.db.data.ConferenceData
import com.fenteno.db.data.ConferenceDataQueries
import com.fenteno.db.data.ConferenceFileTransferDataQueries
import com.fenteno.db.data.ConferenceMemberData
import com.fenteno.db.data.ConferenceMemberDataQueries
import com.fenteno.db.data.ConferenceMessageData
import com.fenteno.db.data.ConferenceMessageDataQueries
import com.fenteno.db.data.ConversationRecordDataQueries
import com.fenteno.db.data.CounterpartDataQueries
import com.fenteno.db.data.CounterpartDetailData
import com.fenteno.db.data.CounterpartDetailDataQueries
import com.fenteno.db.data.CounterpartParameterData
import com.fenteno.db.data.CounterpartParameterDataQueries
import com.fenteno.db.data.CounterpartResponsiblePersonsDataQueries
import com.fenteno.db.data.CurrentUserData
import com.fenteno.db.data.CurrentUserDataQueries
import com.fenteno.db.data.DataDatabase
import com.fenteno.db.data.DepartmentDataQueries
import com.fenteno.db.data.EndpointData
import com.fenteno.db.data.EndpointDataQueries
import com.fenteno.db.data.ExternalAccountsDataQueries
import com.fenteno.db.data.FilesToUploadDataQueries
import com.fenteno.db.data.IceServerDataQueries
import com.fenteno.db.data.LastReadMessageDataQueries
import com.fenteno.db.data.LinkedMessageData
import com.fenteno.db.data.LinkedMessageDataQueries
import com.fenteno.db.data.MentionsDataQueries
import com.fenteno.db.data.NotificationStatisticsDataQueries
import com.fenteno.db.data.P2pFileTransferDataQueries
import com.fenteno.db.data.P2pMessageData
import com.fenteno.db.data.P2pMessageDataQueries
import com.fenteno.db.data.PartnerNotificationDataQueries
import com.fenteno.db.data.PartnerReportDataQueries
import com.fenteno.db.data.PinnedDataQueries
import com.fenteno.db.data.PrefsContactRDAQueries
import com.fenteno.db.data.PrefsFMContactRDAQueries
import com.fenteno.db.data.RdaConnectionAttemptsDataQueries
import com.fenteno.db.data.RdaUserPasswordsQueries
import com.fenteno.db.data.ReactionsDataQueries
import com.fenteno.db.data.RemoteConnectionSessionByCodeData
import com.fenteno.db.data.RemoteConnectionSessionByCodeDataQueries
import com.fenteno.db.data.RemoteStatisticsData
import com.fenteno.db.data.RemoteStatisticsDataQueries
import com.fenteno.db.data.RemoteStatisticsTransferFilesData
import com.fenteno.db.data.RemoteStatisticsTransferFilesDataQueries
import com.fenteno.db.data.SessionInfoData
import com.fenteno.db.data.SessionInfoDataQueries
import com.fenteno.db.data.SupportLineData
import com.fenteno.db.data.SupportLineDataQueries
import com.fenteno.db.data.SupportLineFileTransferDataQueries
import com.fenteno.db.data.SupportLineHintsForSpecialistQueries
import com.fenteno.db.data.SupportLineMessageData
import com.fenteno.db.data.SupportLineMessageDataQueries
import com.fenteno.db.data.SupportLineScheduleDataQueries
import com.fenteno.db.data.TicketAdditionalFieldValueDataQueries
import com.fenteno.db.data.TicketChannelsDataQueries
import com.fenteno.db.data.TicketFilesDataQueries
import com.fenteno.db.data.TicketHistoryItemsDataQueries
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketKindsDataQueries
import com.fenteno.db.data.TicketMessageDataQueries
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketStatusesDataQueries
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketTypesDataQueries
import com.fenteno.db.data.TicketTemplateDataQueries
import com.fenteno.db.data.TicketsDataQueries
import com.fenteno.db.data.TicketsFilterData
import com.fenteno.db.data.TicketsFilterDataQueries
import com.fenteno.db.data.TreatmentQualitieData
import com.fenteno.db.data.TreatmentQualitieDataQueries
import com.fenteno.db.data.UnreadTicketsDataQueries

/**
 * Extends `TransacterImpl` with the same driver the query objects use, so a transaction opened on
 * this object covers statements issued through any of the query properties. Each constructor
 * parameter named `...Adapter` goes only to the query class of the matching table. Tables whose
 * queries take only the driver have no adapter here. Every query property is built once, eagerly,
 * during construction, so repeated reads of a property return the same instance. Nothing in this
 * class opens or closes the driver; its lifetime belongs to whoever passes it in.
 */
internal class DataDatabaseImpl(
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
  treatmentQualitieDataAdapter: TreatmentQualitieData.Adapter,
) : TransacterImpl(driver),
    DataDatabase {
  // Pairs the shared driver with the adapter for the `activeTokensData` table. The adapter is
  // handed over as-is, so whatever conversions it holds for that table's columns apply to every
  // read and write made through this query object.
  override val activeTokensDataQueries: ActiveTokensDataQueries =
      ActiveTokensDataQueries(driver, activeTokensDataAdapter)

  override val agentDataQueries: AgentDataQueries = AgentDataQueries(driver, agentDataAdapter)

  // Query classes built from the driver alone, like this one, get no adapter. Their tables are
  // declared in `create` with only plain column types, or at least no adapter is wired for them
  // here. Adding one later means a new constructor parameter and a matching change wherever
  // `DataDatabaseImpl` is constructed.
  override val aiDraftsForSendQueries: AiDraftsForSendQueries = AiDraftsForSendQueries(driver)

  override val businessContactDataQueries: BusinessContactDataQueries =
      BusinessContactDataQueries(driver, businessContactDataAdapter)

  override val chatDraftQueries: ChatDraftQueries = ChatDraftQueries(driver)

  override val chatFilePathQueries: ChatFilePathQueries = ChatFilePathQueries(driver)

  override val clientUserDataQueries: ClientUserDataQueries =
      ClientUserDataQueries(driver, clientUserDataAdapter)

  override val colleagueDataQueries: ColleagueDataQueries =
      ColleagueDataQueries(driver, colleagueDataAdapter)

  override val commentDataQueries: CommentDataQueries = CommentDataQueries(driver)

  override val conferenceDataQueries: ConferenceDataQueries =
      ConferenceDataQueries(driver, conferenceDataAdapter)

  override val conferenceFileTransferDataQueries: ConferenceFileTransferDataQueries =
      ConferenceFileTransferDataQueries(driver)

  override val conferenceMemberDataQueries: ConferenceMemberDataQueries =
      ConferenceMemberDataQueries(driver, conferenceMemberDataAdapter)

  override val conferenceMessageDataQueries: ConferenceMessageDataQueries =
      ConferenceMessageDataQueries(driver, conferenceMessageDataAdapter)

  override val conversationRecordDataQueries: ConversationRecordDataQueries =
      ConversationRecordDataQueries(driver)

  override val counterpartDataQueries: CounterpartDataQueries = CounterpartDataQueries(driver)

  override val counterpartDetailDataQueries: CounterpartDetailDataQueries =
      CounterpartDetailDataQueries(driver, counterpartDetailDataAdapter)

  override val counterpartParameterDataQueries: CounterpartParameterDataQueries =
      CounterpartParameterDataQueries(driver, counterpartParameterDataAdapter)

  override val counterpartResponsiblePersonsDataQueries: CounterpartResponsiblePersonsDataQueries =
      CounterpartResponsiblePersonsDataQueries(driver)

  override val currentUserDataQueries: CurrentUserDataQueries =
      CurrentUserDataQueries(driver, currentUserDataAdapter)

  override val departmentDataQueries: DepartmentDataQueries = DepartmentDataQueries(driver)

  override val endpointDataQueries: EndpointDataQueries =
      EndpointDataQueries(driver, endpointDataAdapter)

  override val externalAccountsDataQueries: ExternalAccountsDataQueries =
      ExternalAccountsDataQueries(driver)

  override val filesToUploadDataQueries: FilesToUploadDataQueries =
      FilesToUploadDataQueries(driver)

  override val iceServerDataQueries: IceServerDataQueries = IceServerDataQueries(driver)

  override val lastReadMessageDataQueries: LastReadMessageDataQueries =
      LastReadMessageDataQueries(driver)

  override val linkedMessageDataQueries: LinkedMessageDataQueries =
      LinkedMessageDataQueries(driver, linkedMessageDataAdapter)

  override val mentionsDataQueries: MentionsDataQueries = MentionsDataQueries(driver)

  override val notificationStatisticsDataQueries: NotificationStatisticsDataQueries =
      NotificationStatisticsDataQueries(driver)

  override val p2pFileTransferDataQueries: P2pFileTransferDataQueries =
      P2pFileTransferDataQueries(driver)

  override val p2pMessageDataQueries: P2pMessageDataQueries =
      P2pMessageDataQueries(driver, p2pMessageDataAdapter)

  override val partnerNotificationDataQueries: PartnerNotificationDataQueries =
      PartnerNotificationDataQueries(driver)

  override val partnerReportDataQueries: PartnerReportDataQueries =
      PartnerReportDataQueries(driver)

  override val pinnedDataQueries: PinnedDataQueries = PinnedDataQueries(driver)

  override val prefsContactRDAQueries: PrefsContactRDAQueries = PrefsContactRDAQueries(driver)

  override val prefsFMContactRDAQueries: PrefsFMContactRDAQueries = PrefsFMContactRDAQueries(driver)

  override val rdaConnectionAttemptsDataQueries: RdaConnectionAttemptsDataQueries =
      RdaConnectionAttemptsDataQueries(driver)

  override val rdaUserPasswordsQueries: RdaUserPasswordsQueries = RdaUserPasswordsQueries(driver)

  override val reactionsDataQueries: ReactionsDataQueries = ReactionsDataQueries(driver)

  // The constructor call wraps onto a second line only for length; it takes the same
  // driver-plus-adapter pair as the other adapted query objects.
  override val remoteConnectionSessionByCodeDataQueries: RemoteConnectionSessionByCodeDataQueries =
      RemoteConnectionSessionByCodeDataQueries(driver,
      remoteConnectionSessionByCodeDataAdapter)

  override val remoteStatisticsDataQueries: RemoteStatisticsDataQueries =
      RemoteStatisticsDataQueries(driver, remoteStatisticsDataAdapter)

  override val remoteStatisticsTransferFilesDataQueries: RemoteStatisticsTransferFilesDataQueries =
      RemoteStatisticsTransferFilesDataQueries(driver, remoteStatisticsTransferFilesDataAdapter)

  override val sessionInfoDataQueries: SessionInfoDataQueries =
      SessionInfoDataQueries(driver, sessionInfoDataAdapter)

  override val supportLineDataQueries: SupportLineDataQueries =
      SupportLineDataQueries(driver, supportLineDataAdapter)

  override val supportLineFileTransferDataQueries: SupportLineFileTransferDataQueries =
      SupportLineFileTransferDataQueries(driver)

  override val supportLineHintsForSpecialistQueries: SupportLineHintsForSpecialistQueries =
      SupportLineHintsForSpecialistQueries(driver)

  override val supportLineMessageDataQueries: SupportLineMessageDataQueries =
      SupportLineMessageDataQueries(driver, supportLineMessageDataAdapter)

  override val supportLineScheduleDataQueries: SupportLineScheduleDataQueries =
      SupportLineScheduleDataQueries(driver)

  override val ticketAdditionalFieldValueDataQueries: TicketAdditionalFieldValueDataQueries =
      TicketAdditionalFieldValueDataQueries(driver)

  override val ticketChannelsDataQueries: TicketChannelsDataQueries =
      TicketChannelsDataQueries(driver)

  override val ticketFilesDataQueries: TicketFilesDataQueries = TicketFilesDataQueries(driver)

  override val ticketHistoryItemsDataQueries: TicketHistoryItemsDataQueries =
      TicketHistoryItemsDataQueries(driver)

  override val ticketKindsDataQueries: TicketKindsDataQueries =
      TicketKindsDataQueries(driver, ticketKindsDataAdapter)

  override val ticketMessageDataQueries: TicketMessageDataQueries =
      TicketMessageDataQueries(driver)

  override val ticketStatusesDataQueries: TicketStatusesDataQueries =
      TicketStatusesDataQueries(driver, ticketStatusesDataAdapter)

  override val ticketTypesDataQueries: TicketTypesDataQueries =
      TicketTypesDataQueries(driver, ticketTypesDataAdapter)

  override val ticketsDataQueries: TicketsDataQueries = TicketsDataQueries(driver)

  override val ticketTemplateDataQueries: TicketTemplateDataQueries =
      TicketTemplateDataQueries(driver)

  override val ticketsFilterDataQueries: TicketsFilterDataQueries =
      TicketsFilterDataQueries(driver, ticketsFilterDataAdapter)

  override val treatmentQualitieDataQueries: TreatmentQualitieDataQueries =
      TreatmentQualitieDataQueries(driver, treatmentQualitieDataAdapter)

  // This is the last query property. Together, the properties in this class cover the tables that
  // `create` builds, and each is typed by the interface member it overrides. A new table therefore
  // needs an interface member, a property here, and matching statements in both `create` and
  // `migrateInternal`.
  override val unreadTicketsDataQueries: UnreadTicketsDataQueries = UnreadTicketsDataQueries(driver)

  // Implements SQLDelight's `SqlSchema` with `QueryResult.Value`, the synchronous result type, so
  // `create` and `migrate` finish their work before returning. SQLDelight drivers call `create` on
  // an empty database and `migrate` when the stored version is below `version`. After either one,
  // the stored version becomes `version`. Every statement goes through `driver.execute` with a
  // null identifier and zero parameters: nothing is bound, and no prepared statement is cached
  // under an id.
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Must stay one above the highest step in migrateInternal. The last step is guarded by
    // "newVersion > 33", so it only runs when the target is 34. A new step must come with a
    // version bump, or it will never run on existing databases.
    override val version: Long
      get() = 34

    // Builds the full current schema with one statement per table, followed by the indexes. No
    // migration step runs for a database built this way, so each table here must already have
    // every column, default and key that the steps in `migrateInternal` add one at a time. A
    // statement that fails, for example because its table already exists without `IF NOT EXISTS`,
    // throws out of this method, and the statements after it do not run.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // `appType` defaults to -1. Step 25 adds the column with the same default, so rows from
      // before that upgrade and rows inserted without the column both read -1.
      driver.execute(null, """
          |CREATE TABLE activeTokensData (
          |    token TEXT NOT NULL,
          |    sessionId TEXT NOT NULL,
          |    endAt TEXT,
          |    deviceName TEXT NOT NULL,
          |    locationName TEXT NOT NULL,
          |    appType INTEGER NOT NULL DEFAULT -1,
          |
          |    PRIMARY KEY (token)
          |)
          """.trimMargin(), 0)
      // `agentData` is keyed by `id` alone, so writing an agent that already exists under the same
      // `id` conflicts with the stored row. Several NOT NULL columns have no default (`login`,
      // `phone`, `email`, `timeZone` and others), so every insert must supply them.
      // `lastStatusChange` falls back to an empty string instead. The table gets a single index on
      // `agentType`, created with the other indexes at the end of this method.
      driver.execute(null, """
          |CREATE TABLE agentData (
          |    id TEXT NOT NULL,
          |    agentType INTEGER NOT NULL DEFAULT 0,
          |    login TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    surname TEXT NOT NULL,
          |    lastName TEXT NOT NULL,
          |    birthday TEXT,
          |    phone TEXT NOT NULL,
          |    email TEXT NOT NULL,
          |    avatarOriginal TEXT NOT NULL,
          |    avatarSmall TEXT NOT NULL,
          |    post TEXT NOT NULL,
          |    departmentID TEXT,
          |    externalSipPhone TEXT NOT NULL,
          |    utcTimeOffset INTEGER NOT NULL DEFAULT 0,
          |    timeZone TEXT NOT NULL,
          |    xmppDomain TEXT NOT NULL,
          |    hasMobileDevice INTEGER DEFAULT 0 NOT NULL,
          |    counterpartID TEXT NOT NULL,
          |    partnerOwnerID TEXT NOT NULL,
          |    lastStatusChange TEXT DEFAULT '' NOT NULL,
          |
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE aiDraftsForSend (
          |    id TEXT NOT NULL,
          |    supportLineId TEXT NOT NULL,
          |    question TEXT NOT NULL,
          |    answer TEXT NOT NULL,
          |
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // `myState` and `theirState` default to -1 and each gets its own index at the end of this
      // method. `pinnedPosition` has no default and can be NULL. Step 31 appends it as the last
      // column, which matches its position here.
      driver.execute(null, """
          |CREATE TABLE businessContactData (
          |    agentID TEXT NOT NULL,
          |    myState INTEGER DEFAULT -1 NOT NULL,
          |    theirState INTEGER DEFAULT -1 NOT NULL,
          |    hideInfo INTEGER DEFAULT 0 NOT NULL,
          |    unreadCounter INTEGER DEFAULT 0 NOT NULL,
          |    searchableObjectState TEXT NOT NULL,
          |    pinnedPosition INTEGER,
          |    PRIMARY KEY (agentID)
          |)
          """.trimMargin(), 0)
      // Keyed by `chatId`, so a chat holds at most one draft row. The columns after `date` are
      // listed in the order migrations appended them: `authorId` (step 10), then `messageId`,
      // `replyCoords`, `preview` and `withFile` (step 30). As a result, a new table and an
      // upgraded one share the same column order. `withFile` is the only NOT NULL column besides
      // the key, and it defaults to 0.
      driver.execute(null, """
          |CREATE TABLE chatDraftData (
          |    chatId TEXT NOT NULL,
          |    text TEXT DEFAULT NULL,
          |    quoteText TEXT DEFAULT NULL,
          |    autor TEXT DEFAULT NULL,
          |    date TEXT DEFAULT NULL,
          |    authorId TEXT DEFAULT NULL,
          |
          |    messageId TEXT DEFAULT NULL,
          |    replyCoords TEXT DEFAULT NULL,
          |    preview TEXT DEFAULT NULL,
          |    withFile INTEGER DEFAULT 0 NOT NULL,
          |
          |    PRIMARY KEY (chatId)
          |)
          """.trimMargin(), 0)
      // A message id maps to at most one stored `fileUri`, and that value may be NULL.
      driver.execute(null, """
          |CREATE TABLE chatFilePath (
          |    messageID TEXT NOT NULL,
          |    fileUri TEXT,
          |    PRIMARY KEY (messageID)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE clientUserData (
          |    subscriptionID TEXT NOT NULL,
          |    supportLineID TEXT NOT NULL,
          |    agentID TEXT NOT NULL,
          |    purchaseDate TEXT,
          |    expirationDate TEXT NOT NULL,
          |    shadowing INTEGER DEFAULT 0 NOT NULL,
          |    thirdPartyClients INTEGER DEFAULT 0 NOT NULL,
          |    treatmentID TEXT,
          |    treatmentInitialized TEXT,
          |    appointedID TEXT,
          |    unreadCounter INTEGER DEFAULT 0 NOT NULL,
          |    lastActiveTime TEXT,
          |    state TEXT NOT NULL,
          |    waitingNss INTEGER DEFAULT 0 NOT NULL,
          |    pinnedPosition INTEGER,
          |    PRIMARY KEY (subscriptionID)
          |)
          """.trimMargin(), 0)
      // `searchableState` is NOT NULL with no default, so every insert has to supply it. The
      // trailing SQL comment is passed through inside the statement. `pinnedPosition` is nullable
      // and comes from step 31.
      driver.execute(null, """
          |CREATE TABLE colleagueData (
          |    agentID TEXT NOT NULL,
          |    unreadCounter INTEGER DEFAULT 0 NOT NULL,
          |    searchableState TEXT NOT NULL, -- нужно ли?
          |    pinnedPosition INTEGER,
          |    PRIMARY KEY (agentID)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE commentData (
          |    commentID TEXT NOT NULL,
          |    messageID TEXT NOT NULL,
          |    authorID TEXT NOT NULL,
          |    commentTime TEXT NOT NULL,
          |    comment TEXT NOT NULL,
          |    PRIMARY KEY (commentID)
          |)
          """.trimMargin(), 0)
      // Most columns are NOT NULL without defaults, including the integer flags and
      // `unreadCounter`. Only `notificationsEnabled` defaults (to 0), and `closeDate` and
      // `pinnedPosition` may be NULL. `members` is a single TEXT column, so the member list is
      // held as one encoded value here, separate from the `conferenceMemberData` rows.
      driver.execute(null, """
          |CREATE TABLE conferenceData (
          |    conferenceId TEXT NOT NULL,
          |    ownerId TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    avatarOriginal TEXT NOT NULL,
          |    avatarSmall TEXT NOT NULL,
          |    creationDate TEXT NOT NULL,
          |    closeDate TEXT,
          |    allowViewFullHistory INTEGER NOT NULL,
          |    allowAddMembersByMembers INTEGER NOT NULL,
          |    accessByPublicLink INTEGER NOT NULL,
          |    state TEXT NOT NULL,
          |    members TEXT NOT NULL,
          |    xmppDomain TEXT NOT NULL,
          |    publicID TEXT NOT NULL,
          |    publicLink TEXT NOT NULL,
          |    unreadCounter INTEGER NOT NULL,
          |    subjectCall INTEGER NOT NULL,
          |    notificationsEnabled INTEGER DEFAULT 0 NOT NULL,
          |    pinnedPosition INTEGER,
          |    PRIMARY KEY (conferenceId)
          |)
          """.trimMargin(), 0)
      // `uploadedAtInMillis` sits before `uploadedAt` here, while the p2p and support-line
      // file-transfer tables list them the other way round. `fileUrl` (step 8) and `ownerChatId`
      // (step 30) come last and default to NULL, so upgraded rows get NULL in both.
      driver.execute(null, """
          |CREATE TABLE conferenceFileTransferData (
          |    fileTransferID TEXT NOT NULL,
          |    conferenceID TEXT NOT NULL,
          |    authorAgentID TEXT NOT NULL,
          |    uploadedAtInMillis INTEGER DEFAULT 0 NOT NULL,
          |    uploadedAt TEXT,
          |    fileName TEXT NOT NULL,
          |    fileSize TEXT NOT NULL,
          |    fileChecksumMD5 TEXT NOT NULL,
          |    fileID TEXT,
          |    fileStatus TEXT NOT NULL,
          |    previewFile TEXT,
          |    previewChecksumMD5 TEXT,
          |    previewFileHigh TEXT,
          |    previewSizes TEXT,
          |    fileUrl TEXT DEFAULT NULL,
          |    ownerChatId TEXT DEFAULT NULL,
          |    PRIMARY KEY (fileTransferID)
          |)
          """.trimMargin(), 0)
      // The key is `memberKey`, not the pair of `conferenceId` and `agentId`, so the schema itself
      // does not stop one agent from appearing twice in a conference under different keys. Both id
      // columns are indexed separately at the end of this method.
      driver.execute(null, """
          |CREATE TABLE conferenceMemberData (
          |    memberKey TEXT NOT NULL,
          |    conferenceId TEXT NOT NULL,
          |    agentId TEXT NOT NULL,
          |    joinTime TEXT NOT NULL,
          |    leaveTime TEXT,
          |    permissionLevel INTEGER NOT NULL,
          |    status INTEGER DEFAULT 0 NOT NULL,
          |    PRIMARY KEY (memberKey)
          |)
          """.trimMargin(), 0)
      // Unlike the p2p and support-line message tables, `messageType` and `messageTimeMillis` here
      // have defaults but no NOT NULL, so they can hold NULL. The three `comments...` columns come
      // from step 26 and `linkId` from step 30, in that order.
      driver.execute(null, """
          |CREATE TABLE conferenceMessageData (
          |    messageID TEXT NOT NULL,
          |    conferenceID TEXT NOT NULL,
          |    messageType INTEGER DEFAULT 0,
          |    authorID TEXT NOT NULL,
          |    messageTime TEXT NOT NULL,
          |    messageTimeMillis INTEGER DEFAULT 0,
          |    text TEXT NOT NULL,
          |    status TEXT NOT NULL,
          |    state TEXT NOT NULL,
          |    readTime TEXT,
          |    lastUpdateTime TEXT,
          |    commentsCount INTEGER DEFAULT 0 NOT NULL,
          |    commentsUnread INTEGER DEFAULT 0 NOT NULL,
          |    commentsLastReadTime INTEGER DEFAULT 0 NOT NULL,
          |    linkId TEXT DEFAULT NULL,
          |    PRIMARY KEY (messageID)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE conversationRecordData (
          |    callID TEXT NOT NULL,
          |    recordID TEXT NOT NULL,
          |    recordLink TEXT NOT NULL,
          |    PRIMARY KEY (callID)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE counterpartData (
          |    id TEXT NOT NULL,
          |    shortName TEXT,
          |    brandName TEXT,
          |    regionName TEXT,
          |
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE counterpartDetailData (
          |    id TEXT NOT NULL,
          |    vat TEXT,
          |    productSerialNumber TEXT,
          |    itsLevel INTEGER,
          |    itsFrom TEXT,
          |    itsTo TEXT,
          |
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // `parameterID` is NOT NULL here with no default, while step 2 added it to old tables with
      // an empty-string default. `parameterValue` was named `value` until step 14 renamed it. Rows
      // are looked up by `counterpartID` through the index created later in this method.
      driver.execute(null, """
          |CREATE TABLE counterpartParameterData (
          |    key TEXT NOT NULL,
          |    name TEXT,
          |    parameterValue TEXT,
          |    color INTEGER DEFAULT 0 NOT NULL,
          |    counterpartID TEXT NOT NULL,
          |    parameterID TEXT NOT NULL,
          |    PRIMARY KEY (key)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE counterpartResponsiblePersonsData (
          |    responsiblePersonKey TEXT NOT NULL,
          |    agentID TEXT,
          |    counterpartID TEXT,
          |    responsibilityPost TEXT,
          |    postType TEXT,
          |    PRIMARY KEY (responsiblePersonKey)
          |)
          """.trimMargin(), 0)
      // The `access...` flags default to 0, except `accessToBusinessContacts`, which defaults to
      // 1. Step 28 uses the same default, so upgraded rows also read 1. The last four columns
      // follow the order of steps 16, 18, 22 and 28. `xmppPassword`, `mediaPassword` and
      // `sessionId` are NOT NULL without defaults and must be given on insert.
      driver.execute(null, """
          |CREATE TABLE currentUserData (
          |    id TEXT NOT NULL,
          |    whiteIP TEXT,
          |    allowSearchMe INTEGER DEFAULT 0 NOT NULL,
          |    hideMyInfo INTEGER DEFAULT 0 NOT NULL,
          |    accessOnMobile INTEGER DEFAULT 0 NOT NULL,
          |    accessToPartnerAPI INTEGER DEFAULT 0 NOT NULL,
          |    accessToSoftphone INTEGER DEFAULT 0 NOT NULL,
          |    accessToServiceDesk INTEGER DEFAULT 0 NOT NULL,
          |    accessToReplyTemplates INTEGER DEFAULT 0 NOT NULL,
          |    fileSizeLimitForUpload INTEGER,
          |    fileStoragePeriod INTEGER,
          |    gmtServerDate TEXT,
          |    secondsToMessageEdit INTEGER DEFAULT 0 NOT NULL,
          |    itsRequestState INTEGER,
          |    sessionId TEXT NOT NULL,
          |    beforeCallStatus TEXT,
          |    xmppPassword TEXT NOT NULL,
          |    mediaPassword TEXT NOT NULL,
          |    accessToVcs INTEGER DEFAULT 0 NOT NULL,
          |    usedAppVersion TEXT NOT NULL DEFAULT '',
          |    accessToRemoteByCode INTEGER DEFAULT 0 NOT NULL,
          |    accessToBusinessContacts INTEGER DEFAULT 1 NOT NULL,
          |
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE departmentData (
          |    id TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Every column except `key` and `type` has a default, so a row can be inserted with only
      // those two set: `priority` becomes -1, `port` and `secure` become 0, and the text fields
      // become empty strings. `type` and `priority` each get an index at the end of this method.
      driver.execute(null, """
          |CREATE TABLE endpointData (
          |    key TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    priority INTEGER DEFAULT -1 NOT NULL,
          |    domain TEXT NOT NULL DEFAULT '',
          |    host TEXT NOT NULL DEFAULT '',
          |    port INTEGER DEFAULT 0 NOT NULL,
          |    urlPath TEXT NOT NULL DEFAULT '',
          |    protocol TEXT NOT NULL DEFAULT '',
          |    secure INTEGER DEFAULT 0 NOT NULL,
          |
          |    PRIMARY KEY (key)
          |)
          """.trimMargin(), 0)
      // The primary key is declared inline on `accountType`, so the table holds at most one row
      // per account type. Step 27 creates the table with the same text, but without `IF NOT
      // EXISTS`.
      driver.execute(null, """
          |CREATE TABLE externalAccountsData (
          |    accountType TEXT NOT NULL PRIMARY KEY,
          |    clientId TEXT NOT NULL,
          |    authUrl TEXT NOT NULL,
          |    redirectUrl TEXT NOT NULL,
          |    accountLogin TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE filesToUploadData (
          |    messageID TEXT NOT NULL,
          |    fileUri TEXT NOT NULL,
          |    form TEXT NOT NULL,
          |    comment TEXT NOT NULL,
          |    PRIMARY KEY (messageID)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE iceServerData (
          |    url TEXT NOT NULL,
          |    username TEXT,
          |    password TEXT,
          |
          |    PRIMARY KEY (url)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE lastReadMessageData (
          |    entityID TEXT NOT NULL,
          |    lastReadMessageID TEXT NOT NULL,
          |    chatType TEXT DEFAULT '' NOT NULL,
          |    state TEXT DEFAULT '' NOT NULL,
          |    PRIMARY KEY (entityID)
          |)
          """.trimMargin(), 0)
      // `linkId` is an inline primary key with no default, so callers must build and supply it.
      // The message tables refer to these rows through their nullable `linkId` column, added in
      // step 30. No foreign key is declared, so the schema does not check that a referenced link
      // exists. `fileTransferId` defaults to NULL when a linked message carries no file.
      driver.execute(null, """
          |CREATE TABLE linkedMessageData (
          |    linkId TEXT NOT NULL PRIMARY KEY, -- создаем по схеме "chatType-action-messageId"
          |    messageId TEXT NOT NULL,
          |    chatId TEXT NOT NULL,
          |    chatType TEXT NOT NULL, -- p2p, line, group
          |    action TEXT NOT NULL,   -- reply, reply_part, forward
          |
          |    messageType INTEGER DEFAULT 0 NOT NULL,
          |    authorId TEXT NOT NULL,
          |    text TEXT NOT NULL,     -- текст (выделенная часть текста) цитируемого сообщения
          |    replyCoords TEXT NOT NULL,
          |    state TEXT NOT NULL,
          |    messageTime TEXT NOT NULL,
          |    messageTimeMillis INTEGER DEFAULT 0 NOT NULL,
          |    lastUpdateTime TEXT,
          |
          |    derivativeMessageId TEXT NOT NULL,
          |    fileTransferId TEXT DEFAULT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE notificationStatisticsData (
          |    notificationID TEXT NOT NULL,
          |
          |    PRIMARY KEY (notificationID)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE p2pFileTransferData (
          |    fileTransferID TEXT NOT NULL,
          |    authorAgentID TEXT NOT NULL,
          |    recipientAgentID TEXT NOT NULL,
          |    uploadedAt TEXT,
          |    uploadedAtInMillis INTEGER DEFAULT 0 NOT NULL,
          |    fileName TEXT NOT NULL,
          |    fileSize TEXT NOT NULL,
          |    fileChecksumMD5 TEXT NOT NULL,
          |    fileID TEXT,
          |    fileStatus TEXT NOT NULL,
          |    previewFile TEXT,
          |    previewChecksumMD5 TEXT,
          |    previewFileHigh TEXT,
          |    previewSizes TEXT,
          |    fileUrl TEXT DEFAULT NULL,
          |    ownerChatId TEXT DEFAULT NULL,
          |    PRIMARY KEY (fileTransferID)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE p2pMessageData (
          |    messageID TEXT NOT NULL,
          |    recipientID TEXT NOT NULL,
          |    messageType INTEGER DEFAULT 0 NOT NULL,
          |    authorID TEXT NOT NULL,
          |    messageTime TEXT NOT NULL,
          |    messageTimeMillis INTEGER DEFAULT 0 NOT NULL,
          |    text TEXT NOT NULL,
          |    status TEXT NOT NULL,
          |    state TEXT NOT NULL,
          |    readTime TEXT,
          |    lastUpdateTime TEXT,
          |    commentsCount INTEGER DEFAULT 0 NOT NULL,
          |    commentsUnread INTEGER DEFAULT 0 NOT NULL,
          |    commentsLastReadTime INTEGER DEFAULT 0 NOT NULL,
          |    linkId TEXT DEFAULT NULL,
          |    PRIMARY KEY (messageID)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE partnerNotificationData (
          |    id TEXT NOT NULL,
          |    theme TEXT NOT NULL,
          |    text TEXT NOT NULL,
          |    descriptionHint TEXT NOT NULL,
          |    descriptionLink TEXT NOT NULL,
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE partnerReportData (
          |    id TEXT NOT NULL,
          |    theme TEXT DEFAULT '' NOT NULL,
          |    pdfLink TEXT NOT NULL,
          |    pdfPreviewLink TEXT DEFAULT '' NOT NULL,
          |    pdfSize INTEGER DEFAULT 0 NOT NULL,
          |    previewSizes TEXT DEFAULT '' NOT NULL,
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // `pinId` is an inline primary key that must be supplied on insert. The two millisecond
      // columns default to 0, so a row written without them sorts as earliest on those columns.
      // Step 32 creates this table without `IF NOT EXISTS`.
      driver.execute(null, """
          |CREATE TABLE pinnedData (
          |    pinId TEXT NOT NULL PRIMARY KEY, -- создаем по схеме "messageId-by"
          |    messageId TEXT NOT NULL,
          |    pinAuthorId TEXT NOT NULL, -- by
          |    pinFor TEXT NOT NULL,
          |    pinTime TEXT NOT NULL,
          |    pinTimeMillis INTEGER DEFAULT 0 NOT NULL,
          |    chatId TEXT NOT NULL,
          |    chatType TEXT NOT NULL, -- p2p, line, group
          |    messageTimeMillis INTEGER DEFAULT 0 NOT NULL
          |)
          """.trimMargin(), 0)
      // Every column has a default, the key included. `agentID` defaults to an empty string, so an
      // insert that leaves it out stores a row under the empty key, and a second such insert
      // conflicts with the first. The integer flags default to 1 or 0 one by one, so a freshly
      // inserted row takes each flag's own default.
      driver.execute(null, """
          |CREATE TABLE prefsContactRDA (
          |    agentID TEXT DEFAULT '' NOT NULL,
          |    scaleScreen TEXT DEFAULT '' NOT NULL,
          |    followMousePointer INTEGER DEFAULT 1 NOT NULL,
          |    quality TEXT DEFAULT '' NOT NULL,
          |    captureHostAudio INTEGER DEFAULT 0 NOT NULL,
          |    autoRecordScreen INTEGER DEFAULT 0 NOT NULL,
          |    saveRecordPath TEXT DEFAULT '' NOT NULL,
          |    controlHosts INTEGER DEFAULT 1 NOT NULL,
          |    showHostMouse INTEGER DEFAULT 0 NOT NULL,
          |    useSharedClipboard INTEGER DEFAULT 1 NOT NULL,
          |    flushHostBuffer INTEGER DEFAULT 1 NOT NULL,
          |
          |    PRIMARY KEY (agentID)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE rdaConnectionAttemptsData (
          |    id TEXT NOT NULL,
          |    attemptsCount INTEGER NOT NULL,
          |    startAt TEXT NOT NULL,
          |
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Created `IF NOT EXISTS`, the same text step 5 uses. Note that the key column is spelled
      // `agentid`, which differs in case from `agentID` in the other tables. SQLite treats column
      // names case-insensitively, so queries may use either spelling.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS rdaUserPasswords (
          |    agentid TEXT NOT NULL,
          |    rdaPassword TEXT DEFAULT '' NOT NULL,
          |
          |    PRIMARY KEY (agentid)
          |)
          """.trimMargin(), 0)
      // Keyed by `hostUserId`, so the table holds one session row per host user. Storing again for
      // the same host conflicts with or replaces the earlier row, depending on the insert
      // statement. `wallpaper` is the only BLOB column in the schema and defaults to NULL. Step 21
      // creates the table with the same columns, using an escaped single-line string.
      driver.execute(null, """
          |CREATE TABLE remoteConnectionSessionByCodeData(
          |    channel TEXT NOT NULL,
          |    createdAt INTEGER DEFAULT 0 NOT NULL,
          |    customName TEXT,
          |    duration INTEGER DEFAULT 0 NOT NULL,
          |    fileDownloadSize INTEGER DEFAULT 0 NOT NULL,
          |    fileDownloadCount INTEGER DEFAULT 0 NOT NULL,
          |    fileUploadCount INTEGER DEFAULT 0 NOT NULL,
          |    fileUploadSize INTEGER DEFAULT 0 NOT NULL,
          |    hostUserId TEXT NOT NULL,
          |    isAvailable INTEGER DEFAULT 0 NOT NULL,
          |    machineHumanId TEXT NOT NULL,
          |    modifiedAt INTEGER DEFAULT 0 NOT NULL,
          |    result TEXT NOT NULL,
          |    wallpaper BLOB DEFAULT NULL,
          |    PRIMARY KEY (hostUserId)
          |)
          """.trimMargin(), 0)
      // Every column but `sessionID` defaults to an empty string or 0. `viewerVersion` and
      // `hostVersion` come last because step 19 appended them to the table step 4 created. On
      // upgraded databases they therefore read as empty strings for sessions stored before that
      // step.
      driver.execute(null, """
          |CREATE TABLE remoteStatisticsData (
          |    sessionID TEXT NOT NULL,
          |    hostAgentID TEXT DEFAULT '' NOT NULL,
          |    viewerAgentID TEXT DEFAULT '' NOT NULL,
          |    hostSessionID TEXT DEFAULT '' NOT NULL,
          |    viewerSessionID TEXT DEFAULT '' NOT NULL,
          |    lineID TEXT DEFAULT '' NOT NULL,
          |    noipHost TEXT DEFAULT '' NOT NULL,
          |    code INTEGER DEFAULT 0 NOT NULL,
          |    startSessionDate TEXT DEFAULT '' NOT NULL,
          |    duration INTEGER DEFAULT 0 NOT NULL,
          |    fpsCount INTEGER DEFAULT 0 NOT NULL,
          |    netSpeedCount INTEGER DEFAULT 0 NOT NULL,
          |    resolution TEXT DEFAULT '' NOT NULL,
          |    colorDepth INTEGER DEFAULT 0 NOT NULL,
          |    viewerVersion TEXT DEFAULT '' NOT NULL,
          |    hostVersion TEXT DEFAULT '' NOT NULL,
          |
          |    PRIMARY KEY (sessionID)
          |)
          """.trimMargin(), 0)
      // This table has no primary key, so it can hold any number of rows per `sessionID`, exact
      // duplicates included. Deleting or replacing a session's file records has to be done by
      // matching `sessionID` or other columns.
      driver.execute(null, """
          |CREATE TABLE remoteStatisticsTransferFilesData (
          |    sessionID TEXT NOT NULL,
          |    name TEXT DEFAULT '' NOT NULL,
          |    srcPath TEXT DEFAULT '' NOT NULL,
          |    dstPath TEXT DEFAULT '' NOT NULL,
          |    size INTEGER DEFAULT 0 NOT NULL,
          |    fileDateSent TEXT DEFAULT '' NOT NULL,
          |    duration INTEGER DEFAULT 0 NOT NULL,
          |    direction INTEGER DEFAULT 0 NOT NULL
          |)
          """.trimMargin(), 0)
      // The key is `sessionId`, not `id`, so several rows may share an `id` as long as their
      // session ids differ. `canAcceptCall` and `canAcceptRda` allow NULL and default to it, so a
      // session row can leave either one unset. Both came in step 20.
      driver.execute(null, """
          |CREATE TABLE sessionInfoData (
          |    id TEXT NOT NULL,
          |    sessionId TEXT NOT NULL,
          |    status TEXT NOT NULL,
          |    appType INTEGER NOT NULL,
          |    inCall INTEGER NOT NULL,
          |    canAcceptCall INTEGER DEFAULT NULL,
          |    canAcceptRda INTEGER DEFAULT NULL,
          |
          |    PRIMARY KEY (sessionId)
          |)
          """.trimMargin(), 0)
      // `users`, `colleaguesOnThisLine` and `botMenuData` are NOT NULL text columns with no
      // default, so every insert must give them. The columns from `isAllowAiHelpForSpec` on follow
      // the order of steps 9, 11 and 31. `fileSizeLimitForUpload` and `pinnedPosition` may be
      // NULL; the added flags default to 0.
      driver.execute(null, """
          |CREATE TABLE supportLineData (
          |    supportLineID TEXT NOT NULL,
          |    avatarOriginal TEXT DEFAULT '' NOT NULL,
          |    avatarSmall TEXT DEFAULT '' NOT NULL,
          |    supportLineType INTEGER DEFAULT 0 NOT NULL,
          |    name TEXT NOT NULL,
          |    voiceAvailable INTEGER DEFAULT 0 NOT NULL,
          |    chatAvailable INTEGER DEFAULT 0 NOT NULL,
          |    remoteAccessAvailable INTEGER DEFAULT 0 NOT NULL,
          |    notifyExpireBeforeDays INTEGER,
          |    description TEXT DEFAULT '' NOT NULL,
          |    webLink TEXT DEFAULT '' NOT NULL,
          |    vendorID TEXT,
          |    potentialUsers INTEGER DEFAULT 0 NOT NULL,
          |    users TEXT NOT NULL,
          |    treatmentID TEXT,
          |    treatmentInitialized TEXT,
          |    appointedID TEXT,
          |    expirationDate TEXT,
          |    canFirstLine INTEGER DEFAULT 0 NOT NULL,
          |    subscriptionState INTEGER,
          |    colleaguesOnThisLine TEXT NOT NULL,
          |    unreadCounter INTEGER DEFAULT 0 NOT NULL,
          |    publicID TEXT,
          |    botAvailable INTEGER DEFAULT 0 NOT NULL,
          |    isAdvertising INTEGER DEFAULT 0 NOT NULL,
          |    partnerID TEXT,
          |    botMenuData TEXT NOT NULL,
          |    isAllowAiHelpForSpec INTEGER DEFAULT 0 NOT NULL,
          |    isAllowAiHelpForUser INTEGER DEFAULT 0 NOT NULL,
          |    isAllowSpecAddDraft INTEGER DEFAULT 0 NOT NULL,
          |    fileSizeLimitForUpload INTEGER,
          |    pinnedPosition INTEGER,
          |    PRIMARY KEY (supportLineID)
          |)
          """.trimMargin(), 0)
      // The same file-transfer layout as the p2p table, plus `ownerUserID` and `supportLineID`.
      // This is the only file-transfer table indexed on `fileID` and `uploadedAt` as well as
      // `fileStatus`; those indexes are created near the end of this method.
      driver.execute(null, """
          |CREATE TABLE supportLineFileTransferData (
          |    fileTransferID TEXT NOT NULL,
          |    ownerUserID TEXT NOT NULL,
          |    supportLineID TEXT NOT NULL,
          |    authorAgentID TEXT NOT NULL,
          |    uploadedAt TEXT,
          |    uploadedAtInMillis INTEGER DEFAULT 0 NOT NULL,
          |    fileName TEXT NOT NULL,
          |    fileSize TEXT NOT NULL,
          |    fileChecksumMD5 TEXT NOT NULL,
          |    fileID TEXT,
          |    fileStatus TEXT NOT NULL,
          |    previewFile TEXT,
          |    previewChecksumMD5 TEXT,
          |    previewFileHigh TEXT,
          |    previewSizes TEXT,
          |    fileUrl TEXT DEFAULT NULL,
          |    ownerChatId TEXT DEFAULT NULL,
          |    PRIMARY KEY (fileTransferID)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE supportLineHintsForSpecialistData (
          |    id TEXT NOT NULL,
          |    hintID TEXT NOT NULL,
          |    messageID TEXT NOT NULL,
          |    subscriptionID TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    answer TEXT NOT NULL,
          |    accuracy INTEGER DEFAULT 0 NOT NULL,
          |    requestId TEXT NOT NULL,
          |
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE supportLineMessageData (
          |    messageID TEXT NOT NULL,
          |    supportLineID TEXT NOT NULL,
          |    messageType INTEGER DEFAULT 0 NOT NULL,
          |    authorID TEXT NOT NULL,
          |    ownerUserID TEXT NOT NULL,
          |    messageTime TEXT NOT NULL,
          |    messageTimeMillis INTEGER DEFAULT 0 NOT NULL,
          |    text TEXT NOT NULL,
          |    status TEXT NOT NULL,
          |    state TEXT NOT NULL,
          |    readTime TEXT,
          |    lastUpdateTime TEXT,
          |    subscriptionID TEXT NOT NULL,
          |    commentsCount INTEGER DEFAULT 0 NOT NULL,
          |    commentsUnread INTEGER DEFAULT 0 NOT NULL,
          |    commentsLastReadTime INTEGER DEFAULT 0 NOT NULL,
          |    linkId TEXT DEFAULT NULL,
          |    PRIMARY KEY (messageID)
          |)
          """.trimMargin(), 0)
      // Keyed by a separate `key` column rather than by `supportLineID` and `dayOfWeek`, so the
      // schema itself allows several rows for the same line and day. `start` and `finish` may be
      // NULL.
      driver.execute(null, """
          |CREATE TABLE supportLineScheduleData (
          |    key TEXT NOT NULL,
          |    supportLineID TEXT NOT NULL,
          |    dayOfWeek TEXT NOT NULL,
          |    start TEXT,
          |    finish TEXT,
          |    isImported INTEGER DEFAULT 0 NOT NULL,
          |    PRIMARY KEY (key)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE ticketAdditionalFieldValueData (
          |    key TEXT NOT NULL,
          |    ticketID TEXT NOT NULL,
          |    fieldID TEXT NOT NULL,
          |    fieldValue TEXT NOT NULL,
          |
          |    PRIMARY KEY (key)
          |)
          """.trimMargin(), 0)
      // From here on, several ticket tables use `IF NOT EXISTS`, the same text step 3 runs, so the
      // statement does nothing if the table is already there.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS ticketChannelsData (
          |    id TEXT NOT NULL,
          |    ownerID TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    type TEXT,
          |    isDefault INTEGER DEFAULT 0 NOT NULL,
          |    isDeleted INTEGER DEFAULT 0 NOT NULL,
          |
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // Created in step 13 with the same columns. `filePath` defaults to an empty string and
      // `isExpired` to 0, so a row inserted without either one reads as not expired, with no path.
      driver.execute(null, """
          |CREATE TABLE ticketFilesData (
          |    key TEXT NOT NULL,
          |    fileId TEXT NOT NULL,
          |    fileTransferId TEXT,
          |    transactionId TEXT,
          |    ticketId TEXT NOT NULL,
          |    authorId TEXT NOT NULL,
          |    hash TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    size INTEGER NOT NULL,
          |    uploadedAt TEXT NOT NULL,
          |    uploadedAtInMillis INTEGER DEFAULT 0 NOT NULL,
          |    previewSize TEXT,
          |    previewUrl TEXT,
          |    url TEXT NOT NULL,
          |    isExpired INTEGER DEFAULT 0 NOT NULL,
          |    filePath TEXT DEFAULT '' NOT NULL,
          |    PRIMARY KEY (key)
          |)
          """.trimMargin(), 0)
      // `id` is the last, nullable column because step 15 appended it after step 3 had created the
      // table without it. Rows are keyed by the separate `primaryKey` column.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS ticketHistoryItemsData (
          |    primaryKey TEXT NOT NULL,
          |    ticketID TEXT NOT NULL,
          |    authorID TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    changedTextField TEXT,
          |    changeTime TEXT NOT NULL,
          |    oldValue TEXT,
          |    newValue TEXT,
          |    transactionID TEXT NOT NULL,
          |    previousTransactionID TEXT NOT NULL,
          |    id TEXT,
          |
          |    PRIMARY KEY (primaryKey)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS ticketKindsData (
          |    id TEXT NOT NULL,
          |    ownerID TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    description TEXT NOT NULL,
          |    isDeleted INTEGER DEFAULT 0 NOT NULL,
          |    typeIDs TEXT NOT NULL,
          |    supportLineIDs TEXT NOT NULL,
          |
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS ticketMessageData (
          |    messageId TEXT NOT NULL,
          |    ticketId TEXT NOT NULL,
          |    authorId TEXT NOT NULL,
          |    messageTime TEXT NOT NULL,
          |    messageTimeMillis INTEGER DEFAULT 0 NOT NULL,
          |    text TEXT NOT NULL,
          |    status TEXT NOT NULL,
          |    state TEXT NOT NULL,
          |    isRead INTEGER DEFAULT 0 NOT NULL,
          |
          |    PRIMARY KEY (messageId)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS ticketStatusesData (
          |    id TEXT NOT NULL,
          |    ownerID TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    type TEXT,
          |    nextStatusesIDs TEXT NOT NULL,
          |    nextStatusesForReceiverIDs TEXT NOT NULL,
          |    isDeleted INTEGER DEFAULT 0 NOT NULL,
          |
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS ticketTypesData (
          |    id TEXT NOT NULL,
          |    ownerID TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    additionalFields TEXT NOT NULL,
          |    isDeleted INTEGER DEFAULT 0 NOT NULL,
          |
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // The last four columns (`isShadowing`, `hasImportantEvents`, `unreadCount`, `lastReadTime`)
      // were appended by step 15 to the table step 3 created, and each defaults to 0.
      // `creationTime` is stored as INTEGER here, while most other time columns in the schema are
      // TEXT. The five indexes on this table are built near the end of this method.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS ticketsData (
          |    id TEXT NOT NULL,
          |    ownerID TEXT NOT NULL,
          |    transactionID TEXT NOT NULL,
          |    supportLineID TEXT NOT NULL,
          |    number TEXT NOT NULL,
          |    creationTime INTEGER DEFAULT 0 NOT NULL,
          |    updateTime INTEGER DEFAULT 0 NOT NULL,
          |    channelID TEXT NOT NULL,
          |    statusID TEXT NOT NULL,
          |    kindID TEXT NOT NULL,
          |    typeID TEXT NOT NULL,
          |    initiatorID TEXT NOT NULL,
          |    counterpartInitiatorID TEXT NOT NULL,
          |    executorID TEXT NOT NULL,
          |    authorID TEXT,
          |    description TEXT,
          |    summary TEXT,
          |    priority TEXT,
          |    duration INTEGER DEFAULT 0 NOT NULL,
          |    deadline TEXT,
          |    result TEXT,
          |    isShadowing INTEGER DEFAULT 0 NOT NULL,
          |    hasImportantEvents INTEGER DEFAULT 0 NOT NULL,
          |    unreadCount INTEGER DEFAULT 0 NOT NULL,
          |    lastReadTime INTEGER DEFAULT 0 NOT NULL,
          |
          |    PRIMARY KEY (id)
          |)
          """.trimMargin(), 0)
      // The composite key means the table holds at most one template per pair of `userID` and
      // `supportLineID`. No migration step creates this table, so upgraded databases get it only
      // if it already exists there.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS ticketTemplateData (
          |    userID TEXT NOT NULL,
          |    supportLineID TEXT NOT NULL,
          |    serviceID TEXT NOT NULL,
          |    workTypeID TEXT NOT NULL,
          |    PRIMARY KEY (userID, supportLineID)
          |)
          """.trimMargin(), 0)
      // `primaryKey` defaults to `'tickets_filter_key'`. Every insert that omits it therefore
      // lands on the same key, and the table keeps at most one such row. A second insert conflicts
      // with it or replaces it, depending on the statement.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS ticketsFilterData (
          |    primaryKey TEXT DEFAULT 'tickets_filter_key' NOT NULL,
          |    sortBy TEXT NOT NULL,
          |    priorityFilter TEXT NOT NULL,
          |    dateFrom INTEGER,
          |    dateTo INTEGER,
          |    supportLineID TEXT,
          |    kindID TEXT,
          |    typeID TEXT,
          |    executorID TEXT,
          |    initiatorID TEXT,
          |    statuses TEXT NOT NULL,
          |
          |    PRIMARY KEY (primaryKey)
          |)
          """.trimMargin(), 0)
      // `qualityValue` was named `value` until step 14 renamed it. `authorID` defaults to an empty
      // string, so a row saved without an author reads `''` rather than NULL.
      driver.execute(null, """
          |CREATE TABLE treatmentQualitieData (
          |    messageID TEXT NOT NULL,
          |    qualityValue INTEGER DEFAULT 0 NOT NULL,
          |    authorID TEXT DEFAULT '' NOT NULL,
          |    PRIMARY KEY (messageID)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS unreadTicketsData (
          |    ticketId TEXT NOT NULL,
          |
          |    PRIMARY KEY (ticketId)
          |)
          """.trimMargin(), 0)
      // `mentionsData`, `reactionsData` and `prefsFMContactRDA` come after the alphabetical run of
      // tables because step 33 added them last. Each row is keyed by its own id, and `chatId` and
      // `messageId` are plain columns with no foreign key.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS mentionsData (
          |    mentionId TEXT NOT NULL,
          |    chatId TEXT NOT NULL,
          |    messageId TEXT NOT NULL,
          |    authorId TEXT NOT NULL,
          |    targetId TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    coords TEXT NOT NULL,
          |    PRIMARY KEY (mentionId)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS reactionsData (
          |    reactionId TEXT NOT NULL,
          |    chatId TEXT NOT NULL,
          |    messageId TEXT NOT NULL,
          |    userId TEXT NOT NULL,
          |    reactionValue TEXT NOT NULL,
          |    reactionTime TEXT NOT NULL,
          |    PRIMARY KEY (reactionId)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS prefsFMContactRDA (
          |    agentId TEXT NOT NULL,
          |    pathViewer TEXT NOT NULL,
          |    pathHost TEXT NOT NULL,
          |    PRIMARY KEY (agentId)
          |)
          """.trimMargin(), 0)
      // Indexes come after every table because each one names a table that must already exist. The
      // whole index block uses `IF NOT EXISTS`, and several of the same statements appear again in
      // steps 1 and 6.
      driver.execute(null, "CREATE INDEX IF NOT EXISTS agentDataAgentType ON agentData(agentType)",
          0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS businessContactDataMyState ON businessContactData(myState)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS businessContactDataTheirState ON businessContactData(theirState)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS clientUserDataAgentID ON clientUserData(agentID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS clientUserDataTreatmentID ON clientUserData(treatmentID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS clientUserDataShadowing ON clientUserData(shadowing)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS clientUserDataSupportLineID ON clientUserData(supportLineID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS clientUserDataState ON clientUserData(state)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS clientUserDataPinnedPosition ON clientUserData(pinnedPosition)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS colleagueDataUnreadCounter ON clientUserData(unreadCounter)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS commentDataMessageID ON commentData(messageID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS conferenceFileTransferDataFileStatus ON conferenceFileTransferData(fileStatus)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS conferenceMemberDataAgentId ON conferenceMemberData(agentId)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS conferenceMemberDataConferenceId ON conferenceMemberData(conferenceId)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS conferenceMessageDataConferenceID ON conferenceMessageData(conferenceID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS conferenceMessageDataMessageTimeMillis ON conferenceMessageData(messageTimeMillis)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS conferenceMessageDataStatus ON conferenceMessageData(status)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS conferenceMessageDataauthorID ON conferenceMessageData(authorID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS counterpartParameterDataCounterpartID ON counterpartParameterData(counterpartID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS currentUserDataSessionId ON currentUserData(sessionId)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS endpointDataType ON endpointData(type)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS endpointDatapriority ON endpointData(priority)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS lastReadMessageDataState ON lastReadMessageData(state)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS p2pFileTransferDataFileStatus ON p2pFileTransferData(fileStatus)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS p2pMessageDataAuthorID ON p2pMessageData(authorID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS p2pMessageDataRecipientID ON p2pMessageData(recipientID)
          """.trimMargin(), 0)
      // This composite index is ordered `recipientID` first, so it serves lookups that filter on
      // `recipientID`, alone or together with `authorID`. `p2pMessageDataRecipientID` above
      // indexes `recipientID` alone.
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS p2pMessageDataRecipientIDAndAuthorID ON p2pMessageData(recipientID, authorID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS p2pMessageDataMessageTimeMillis ON p2pMessageData(messageTimeMillis)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS p2pMessageDataStatus ON p2pMessageData(status)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS sessionInfoSessionId ON sessionInfoData(sessionId)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS sessionInfoStatus ON sessionInfoData(status)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS supportLineDataSubscriptionState ON supportLineData(subscriptionState)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS supportLineDataTreatmentID ON supportLineData(treatmentID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS supportLineDataSupportLineType ON supportLineData(supportLineType)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS supportLineDataPinnedPosition ON supportLineData(pinnedPosition)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS supportLineFileTransferDataFileStatus ON supportLineFileTransferData(fileStatus)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS supportLineFileTransferDataFileID ON supportLineFileTransferData(fileID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS supportLineFileTransferDataUploadedAt ON supportLineFileTransferData(uploadedAt)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS supportLineMessageDataStatus ON supportLineMessageData(status)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS supportLineMessageDataMessageType ON supportLineMessageData(messageType)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS supportLineMessageDataSubscriptionID ON supportLineMessageData(subscriptionID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS supportLineMessageDatasupportLineIDAndownerUserID ON supportLineMessageData(supportLineID, ownerUserID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS supportLineScheduleDataSupportLineID ON supportLineScheduleData(supportLineID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS ticketsDataSupportLineID ON ticketsData(supportLineID)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS ticketsDataCreationTime ON ticketsData(creationTime)
          """.trimMargin(), 0)
      // Each of the two composite ticket indexes pairs a person column with `creationTime`. That
      // lets SQLite filter by executor or initiator and order by creation time from a single
      // index. `ticketsDataInitiatorID` below covers `initiatorID` on its own.
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS ticketsDataExecutorIdAndCreationTime ON ticketsData(executorID, creationTime)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS ticketsDataInitiatorIdAndCreationTime ON ticketsData(initiatorID, creationTime)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE INDEX IF NOT EXISTS ticketsDataInitiatorID ON ticketsData(initiatorID)
          """.trimMargin(), 0)
      // `QueryResult.Unit` is the ready-made synchronous result, so callers get a completed value
      // rather than something they must await.
      return QueryResult.Unit
    }

    // Applies every step whose number `k` satisfies `oldVersion <= k < newVersion`, in ascending
    // order; step `k` moves the schema from version `k` to `k + 1`. For example,
    // `migrateInternal(driver, 20, 23)` runs steps 20, 21 and 22 and nothing else. If `oldVersion
    // >= newVersion`, no guard passes and the method changes nothing. The method opens no
    // transaction and catches nothing, so an exception in one statement stops the remaining
    // statements and steps.
    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      // Step 0 runs only when the stored version is 0 or lower. It deletes every row of
      // `counterpartParameterData`, but the table itself stays.
      if (oldVersion <= 0 && newVersion > 0) {
        driver.execute(null, "DELETE FROM counterpartParameterData", 0)
      }
      // These indexes are also created by `create`, and `IF NOT EXISTS` makes each one a no-op
      // wherever it already exists.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
            |CREATE INDEX IF NOT EXISTS p2pMessageDataRecipientIDAndAuthorID ON p2pMessageData(recipientID, authorID)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE INDEX IF NOT EXISTS supportLineMessageDatasupportLineIDAndownerUserID ON supportLineMessageData(supportLineID, ownerUserID)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE INDEX IF NOT EXISTS conferenceMessageDataConferenceID ON conferenceMessageData(conferenceID)
            """.trimMargin(), 0)
      }
      if (oldVersion <= 2 && newVersion > 2) {
        // SQLite only allows `ADD COLUMN ... NOT NULL` when a non-null default is given, and
        // existing rows receive that default. The default here is written in double quotes, not
        // single quotes like the rest of the schema.
        driver.execute(null, """ALTER TABLE counterpartParameterData ADD COLUMN parameterID TEXT DEFAULT "" NOT NULL""", 0)
      }
      // Step 3 creates the ticket tables in their earlier shape. `ticketHistoryItemsData` lacks
      // `id` and `ticketsData` lacks its last four columns; step 15 adds both. `IF NOT EXISTS`
      // leaves a table untouched if it is already present, even one with a different shape.
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS ticketAdditionalFieldValueData (
            |    key TEXT NOT NULL,
            |    ticketID TEXT NOT NULL,
            |    fieldID TEXT NOT NULL,
            |    fieldValue TEXT NOT NULL,
            |
            |    PRIMARY KEY (key)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS ticketChannelsData (
            |    id TEXT NOT NULL,
            |    ownerID TEXT NOT NULL,
            |    name TEXT NOT NULL,
            |    type TEXT,
            |    isDefault INTEGER DEFAULT 0 NOT NULL,
            |    isDeleted INTEGER DEFAULT 0 NOT NULL,
            |
            |    PRIMARY KEY (id)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS ticketHistoryItemsData (
            |    primaryKey TEXT NOT NULL,
            |    ticketID TEXT NOT NULL,
            |    authorID TEXT NOT NULL,
            |    type TEXT NOT NULL,
            |    changedTextField TEXT,
            |    changeTime TEXT NOT NULL,
            |    oldValue TEXT,
            |    newValue TEXT,
            |    transactionID TEXT NOT NULL,
            |    previousTransactionID TEXT NOT NULL,
            |
            |    PRIMARY KEY (primaryKey)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS ticketKindsData (
            |    id TEXT NOT NULL,
            |    ownerID TEXT NOT NULL,
            |    name TEXT NOT NULL,
            |    description TEXT NOT NULL,
            |    isDeleted INTEGER DEFAULT 0 NOT NULL,
            |    typeIDs TEXT NOT NULL,
            |    supportLineIDs TEXT NOT NULL,
            |
            |    PRIMARY KEY (id)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS ticketsData (
            |    id TEXT NOT NULL,
            |    ownerID TEXT NOT NULL,
            |    transactionID TEXT NOT NULL,
            |    supportLineID TEXT NOT NULL,
            |    number TEXT NOT NULL,
            |    creationTime INTEGER DEFAULT 0 NOT NULL,
            |    updateTime INTEGER DEFAULT 0 NOT NULL,
            |    channelID TEXT NOT NULL,
            |    statusID TEXT NOT NULL,
            |    kindID TEXT NOT NULL,
            |    typeID TEXT NOT NULL,
            |    initiatorID TEXT NOT NULL,
            |    counterpartInitiatorID TEXT NOT NULL,
            |    executorID TEXT NOT NULL,
            |    authorID TEXT,
            |    description TEXT,
            |    summary TEXT,
            |    priority TEXT,
            |    duration INTEGER DEFAULT 0 NOT NULL,
            |    deadline TEXT,
            |    result TEXT,
            |
            |    PRIMARY KEY (id)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS ticketsFilterData (
            |    primaryKey TEXT DEFAULT 'tickets_filter_key' NOT NULL,
            |    sortBy TEXT NOT NULL,
            |    priorityFilter TEXT NOT NULL,
            |    dateFrom INTEGER,
            |    dateTo INTEGER,
            |    supportLineID TEXT,
            |    kindID TEXT,
            |    typeID TEXT,
            |    executorID TEXT,
            |    initiatorID TEXT,
            |    statuses TEXT NOT NULL,
            |
            |    PRIMARY KEY (primaryKey)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS ticketStatusesData (
            |    id TEXT NOT NULL,
            |    ownerID TEXT NOT NULL,
            |    name TEXT NOT NULL,
            |    type TEXT,
            |    nextStatusesIDs TEXT NOT NULL,
            |    nextStatusesForReceiverIDs TEXT NOT NULL,
            |    isDeleted INTEGER DEFAULT 0 NOT NULL,
            |
            |    PRIMARY KEY (id)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS ticketTypesData (
            |    id TEXT NOT NULL,
            |    ownerID TEXT NOT NULL,
            |    name TEXT NOT NULL,
            |    additionalFields TEXT NOT NULL,
            |    isDeleted INTEGER DEFAULT 0 NOT NULL,
            |
            |    PRIMARY KEY (id)
            |)
            """.trimMargin(), 0)
      }
      // `remoteStatisticsData` is created here without `viewerVersion` and `hostVersion`, which
      // step 19 appends. `remoteStatisticsTransferFilesData` already has its final shape.
      if (oldVersion <= 4 && newVersion > 4) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS remoteStatisticsData (
            |    sessionID TEXT NOT NULL,
            |    hostAgentID TEXT DEFAULT '' NOT NULL,
            |    viewerAgentID TEXT DEFAULT '' NOT NULL,
            |    hostSessionID TEXT DEFAULT '' NOT NULL,
            |    viewerSessionID TEXT DEFAULT '' NOT NULL,
            |    lineID TEXT DEFAULT '' NOT NULL,
            |    noipHost TEXT DEFAULT '' NOT NULL,
            |    code INTEGER DEFAULT 0 NOT NULL,
            |    startSessionDate TEXT DEFAULT '' NOT NULL,
            |    duration INTEGER DEFAULT 0 NOT NULL,
            |    fpsCount INTEGER DEFAULT 0 NOT NULL,
            |    netSpeedCount INTEGER DEFAULT 0 NOT NULL,
            |    resolution TEXT DEFAULT '' NOT NULL,
            |    colorDepth INTEGER DEFAULT 0 NOT NULL,
            |
            |    PRIMARY KEY (sessionID)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS remoteStatisticsTransferFilesData (
            |    sessionID TEXT NOT NULL,
            |    name TEXT DEFAULT '' NOT NULL,
            |    srcPath TEXT DEFAULT '' NOT NULL,
            |    dstPath TEXT DEFAULT '' NOT NULL,
            |    size INTEGER DEFAULT 0 NOT NULL,
            |    fileDateSent TEXT DEFAULT '' NOT NULL,
            |    duration INTEGER DEFAULT 0 NOT NULL,
            |    direction INTEGER DEFAULT 0 NOT NULL
            |)
            """.trimMargin(), 0)
      }
      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS rdaUserPasswords (
            |    agentid TEXT NOT NULL,
            |    rdaPassword TEXT DEFAULT '' NOT NULL,
            |
            |    PRIMARY KEY (agentid)
            |)
            """.trimMargin(), 0)
      }
      // Index-only step. The index definitions match the ones `create` builds, so upgraded and new
      // databases end up with the same indexes on `ticketsData`.
      if (oldVersion <= 6 && newVersion > 6) {
        driver.execute(null, """
            |CREATE INDEX IF NOT EXISTS ticketsDataSupportLineID ON ticketsData(supportLineID)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE INDEX IF NOT EXISTS ticketsDataCreationTime ON ticketsData(creationTime)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE INDEX IF NOT EXISTS ticketsDataExecutorIdAndCreationTime ON ticketsData(executorID, creationTime)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE INDEX IF NOT EXISTS ticketsDataInitiatorIdAndCreationTime ON ticketsData(initiatorID, creationTime)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE INDEX IF NOT EXISTS ticketsDataInitiatorID ON ticketsData(initiatorID)
            """.trimMargin(), 0)
      }
      if (oldVersion <= 7 && newVersion > 7) {
        // Existing `clientUserData` rows get `waitingNss = 0` from the default, which the NOT NULL
        // constraint requires.
        driver.execute(null, "ALTER TABLE clientUserData ADD COLUMN waitingNss INTEGER DEFAULT 0 NOT NULL",
            0)
      }
      // Adds a nullable `fileUrl` to all three file-transfer tables, so rows stored before this
      // step read NULL. The third statement uses a margin-trimmed string but runs the same kind of
      // ALTER.
      if (oldVersion <= 8 && newVersion > 8) {
        driver.execute(null, "ALTER TABLE p2pFileTransferData ADD COLUMN fileUrl TEXT DEFAULT NULL",
            0)
        driver.execute(null, "ALTER TABLE conferenceFileTransferData ADD COLUMN fileUrl TEXT DEFAULT NULL",
            0)
        driver.execute(null, """
            |ALTER TABLE supportLineFileTransferData ADD COLUMN fileUrl TEXT DEFAULT NULL
            """.trimMargin(), 0)
      }
      // Three support-line flags, all defaulting to 0, are appended in the same order `create`
      // lists them. The same step also creates the two AI-related tables.
      if (oldVersion <= 9 && newVersion > 9) {
        driver.execute(null, """
            |ALTER TABLE supportLineData ADD COLUMN isAllowAiHelpForSpec INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE supportLineData ADD COLUMN isAllowAiHelpForUser INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE supportLineData ADD COLUMN isAllowSpecAddDraft INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS supportLineHintsForSpecialistData (
            |    id TEXT NOT NULL,
            |    hintID TEXT NOT NULL,
            |    messageID TEXT NOT NULL,
            |    subscriptionID TEXT NOT NULL,
            |    name TEXT NOT NULL,
            |    answer TEXT NOT NULL,
            |    accuracy INTEGER DEFAULT 0 NOT NULL,
            |    requestId TEXT NOT NULL,
            |
            |    PRIMARY KEY (id)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS aiDraftsForSend (
            |    id TEXT NOT NULL,
            |    supportLineId TEXT NOT NULL,
            |    question TEXT NOT NULL,
            |    answer TEXT NOT NULL,
            |
            |    PRIMARY KEY (id)
            |)
            """.trimMargin(), 0)
      }
      if (oldVersion <= 10 && newVersion > 10) {
        driver.execute(null, "ALTER TABLE chatDraftData ADD COLUMN authorId TEXT DEFAULT NULL",
            0)
      }
      if (oldVersion <= 11 && newVersion > 11) {
        driver.execute(null, "ALTER TABLE supportLineData ADD COLUMN fileSizeLimitForUpload INTEGER",
            0)
      }
      if (oldVersion <= 12 && newVersion > 12) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS notificationStatisticsData (
            |    notificationID TEXT NOT NULL,
            |
            |    PRIMARY KEY (notificationID)
            |)
            """.trimMargin(), 0)
      }
      // The SQL is given as one string with escaped newlines instead of a margin-trimmed block;
      // SQLite reads the statement the same way. The columns match the `create` definition of
      // `ticketFilesData`.
      if (oldVersion <= 13 && newVersion > 13) {
        driver.execute(null, "CREATE TABLE IF NOT EXISTS ticketFilesData (\n    key TEXT NOT NULL,\n    fileId TEXT NOT NULL,\n    fileTransferId TEXT,\n    transactionId TEXT,\n    ticketId TEXT NOT NULL,\n    authorId TEXT NOT NULL,\n    hash TEXT NOT NULL,\n    name TEXT NOT NULL,\n    size INTEGER NOT NULL,\n    uploadedAt TEXT NOT NULL,\n    uploadedAtInMillis INTEGER DEFAULT 0 NOT NULL,\n    previewSize TEXT,\n    previewUrl TEXT,\n    url TEXT NOT NULL,\n    isExpired INTEGER DEFAULT 0 NOT NULL,\n    filePath TEXT DEFAULT '' NOT NULL,\nPRIMARY KEY (key)\n)",
            0)
      }
      if (oldVersion <= 14 && newVersion > 14) {
        // Renames `value` in three tables, so that step 3's `ticketAdditionalFieldValueData` and
        // the older `treatmentQualitieData` and `counterpartParameterData` match the column names
        // `create` uses. Each `ALTER` fails if the table has no column named `value` at that
        // point.
        driver.execute(null, "ALTER TABLE treatmentQualitieData RENAME COLUMN value TO qualityValue",
            0)
        driver.execute(null, "ALTER TABLE counterpartParameterData RENAME COLUMN value TO parameterValue",
            0)
        driver.execute(null, "ALTER TABLE ticketAdditionalFieldValueData RENAME COLUMN value TO fieldValue",
            0)
      }
      // Step 15 creates `ticketMessageData` and `unreadTicketsData`, and adds to `ticketsData` the
      // four counters and flags `create` lists after `result`. Each gets a 0 default so existing
      // tickets read as not shadowed, with no important events and no unread count.
      if (oldVersion <= 15 && newVersion > 15) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS ticketMessageData (
            |    messageId TEXT NOT NULL,
            |    ticketId TEXT NOT NULL,
            |    authorId TEXT NOT NULL,
            |    messageTime TEXT NOT NULL,
            |    messageTimeMillis INTEGER DEFAULT 0 NOT NULL,
            |    text TEXT NOT NULL,
            |    status TEXT NOT NULL,
            |    state TEXT NOT NULL,
            |    isRead INTEGER DEFAULT 0 NOT NULL,
            |
            |    PRIMARY KEY (messageId)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE ticketsData ADD COLUMN isShadowing INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE ticketsData ADD COLUMN hasImportantEvents INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE ticketsData ADD COLUMN unreadCount INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE ticketsData ADD COLUMN lastReadTime INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        // Nullable with no default, so history rows stored before this step have `id` NULL.
        driver.execute(null, "ALTER TABLE ticketHistoryItemsData ADD COLUMN id TEXT", 0)
        driver.execute(null, "CREATE TABLE IF NOT EXISTS unreadTicketsData (\n    ticketId TEXT NOT NULL,\n\n    PRIMARY KEY (ticketId)\n)",
            0)
      }
      // `create` writes this column's constraints in the same order as here. Existing users get
      // `accessToVcs = 0`.
      if (oldVersion <= 16 && newVersion > 16) {
        driver.execute(null, """
            |ALTER TABLE currentUserData ADD COLUMN accessToVcs INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
      }
      if (oldVersion <= 17 && newVersion > 17) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS prefsContactRDA (
            |    agentID TEXT DEFAULT '' NOT NULL,
            |    scaleScreen TEXT DEFAULT '' NOT NULL,
            |    followMousePointer INTEGER DEFAULT 1 NOT NULL,
            |    quality TEXT DEFAULT '' NOT NULL,
            |    captureHostAudio INTEGER DEFAULT 0 NOT NULL,
            |    autoRecordScreen INTEGER DEFAULT 0 NOT NULL,
            |    saveRecordPath TEXT DEFAULT '' NOT NULL,
            |    controlHosts INTEGER DEFAULT 1 NOT NULL,
            |    showHostMouse INTEGER DEFAULT 0 NOT NULL,
            |    useSharedClipboard INTEGER DEFAULT 1 NOT NULL,
            |    flushHostBuffer INTEGER DEFAULT 1 NOT NULL,
            |
            |    PRIMARY KEY (agentID)
            |)
            """.trimMargin(), 0)
      }
      // `create` spells the constraints `NOT NULL DEFAULT ''` and this step spells them `DEFAULT
      // '' NOT NULL`. In SQLite, both give the same column.
      if (oldVersion <= 18 && newVersion > 18) {
        driver.execute(null, """
            |ALTER TABLE currentUserData ADD COLUMN usedAppVersion TEXT DEFAULT '' NOT NULL
            """.trimMargin(), 0)
      }
      if (oldVersion <= 19 && newVersion > 19) {
        // The two version columns are appended in the order `create` lists them. Both default to
        // an empty string for statistics already stored.
        driver.execute(null, "ALTER TABLE remoteStatisticsData ADD COLUMN viewerVersion TEXT DEFAULT '' NOT NULL",
            0)
        driver.execute(null, "ALTER TABLE remoteStatisticsData ADD COLUMN hostVersion TEXT DEFAULT '' NOT NULL",
            0)
      }
      // Both flags are nullable with a NULL default, so sessions stored before this step have
      // neither one set.
      if (oldVersion <= 20 && newVersion > 20) {
        driver.execute(null, "ALTER TABLE sessionInfoData ADD COLUMN canAcceptCall INTEGER DEFAULT NULL",
            0)
        driver.execute(null, "ALTER TABLE sessionInfoData ADD COLUMN canAcceptRda INTEGER DEFAULT NULL",
            0)
      }
      // The escaped single-line form has the same columns and key as the `create` statement for
      // this table.
      if (oldVersion <= 21 && newVersion > 21) {
        driver.execute(null, "CREATE TABLE IF NOT EXISTS remoteConnectionSessionByCodeData (\n    channel TEXT NOT NULL,\n    createdAt INTEGER DEFAULT 0 NOT NULL,\n    customName TEXT,\n    duration INTEGER DEFAULT 0 NOT NULL,\n    fileDownloadSize INTEGER DEFAULT 0 NOT NULL,\n    fileDownloadCount INTEGER DEFAULT 0 NOT NULL,\n    fileUploadCount INTEGER DEFAULT 0 NOT NULL,\n    fileUploadSize INTEGER DEFAULT 0 NOT NULL,\n    hostUserId TEXT NOT NULL,\n    isAvailable INTEGER DEFAULT 0 NOT NULL,\n    machineHumanId TEXT NOT NULL,\n    modifiedAt INTEGER DEFAULT 0 NOT NULL,\n    result TEXT NOT NULL,\n    wallpaper BLOB DEFAULT NULL,\n    PRIMARY KEY (hostUserId)\n)",
            0)
      }
      // The statement is split across two lines, which SQLite parses as one `ALTER`. Existing
      // users read 0 for `accessToRemoteByCode`.
      if (oldVersion <= 22 && newVersion > 22) {
        driver.execute(null, """
            |ALTER TABLE currentUserData
            |ADD COLUMN accessToRemoteByCode INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
      }
      // Unlike most table-creating steps, this one has no `IF NOT EXISTS`, so it throws if
      // `activeTokensData` already exists. The table is created without `appType`, which step 25
      // appends.
      if (oldVersion <= 23 && newVersion > 23) {
        driver.execute(null, "CREATE TABLE activeTokensData (\n    token TEXT NOT NULL,\n    sessionId TEXT NOT NULL,\n    endAt TEXT,\n    deviceName TEXT NOT NULL,\n    locationName TEXT NOT NULL,\n\n    PRIMARY KEY (token)\n)",
            0)
      }
      // Also a plain `CREATE TABLE`, so it requires that `rdaConnectionAttemptsData` does not yet
      // exist.
      if (oldVersion <= 24 && newVersion > 24) {
        driver.execute(null, "CREATE TABLE rdaConnectionAttemptsData (\n    id TEXT NOT NULL,\n    attemptsCount INTEGER NOT NULL,\n    startAt TEXT NOT NULL,\n\n    PRIMARY KEY (id)\n)",
            0)
      }
      if (oldVersion <= 25 && newVersion > 25) {
        // Tokens already stored get `appType = -1`, the same default that `create` declares.
        driver.execute(null, """
            |ALTER TABLE activeTokensData ADD COLUMN appType INTEGER NOT NULL DEFAULT -1
            """.trimMargin(), 0)
      }
      // Adds the same three comment counters to each of the three message tables, in the same
      // order, all defaulting to 0. The nine statements run one by one, so a failure partway
      // leaves some tables changed and others not.
      if (oldVersion <= 26 && newVersion > 26) {
        driver.execute(null, """
            |ALTER TABLE supportLineMessageData ADD COLUMN commentsCount INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE supportLineMessageData ADD COLUMN commentsUnread INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE supportLineMessageData ADD COLUMN commentsLastReadTime INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE p2pMessageData ADD COLUMN commentsCount INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE p2pMessageData ADD COLUMN commentsUnread INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE p2pMessageData ADD COLUMN commentsLastReadTime INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE conferenceMessageData ADD COLUMN commentsCount INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE conferenceMessageData ADD COLUMN commentsUnread INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE conferenceMessageData ADD COLUMN commentsLastReadTime INTEGER DEFAULT 0 NOT NULL
            """.trimMargin(), 0)
      }
      // A plain `CREATE TABLE`, with the same text as `create`.
      if (oldVersion <= 27 && newVersion > 27) {
        driver.execute(null, """
            |CREATE TABLE externalAccountsData (
            |    accountType TEXT NOT NULL PRIMARY KEY,
            |    clientId TEXT NOT NULL,
            |    authUrl TEXT NOT NULL,
            |    redirectUrl TEXT NOT NULL,
            |    accountLogin TEXT
            |)
            """.trimMargin(), 0)
      }
      // Unlike the other access flags, this one defaults to 1, so users already stored get
      // business-contact access turned on.
      if (oldVersion <= 28 && newVersion > 28) {
        driver.execute(null, """
            |ALTER TABLE currentUserData ADD COLUMN accessToBusinessContacts INTEGER DEFAULT 1 NOT NULL
            """.trimMargin(), 0)
      }
      // Rows from before this step get `postType = ''`. Rows inserted later without a value also
      // get `''`.
      if (oldVersion <= 29 && newVersion > 29) {
        driver.execute(null, """
            |ALTER TABLE counterpartResponsiblePersonsData ADD COLUMN postType TEXT DEFAULT ''
            """.trimMargin(), 0)
      }
      // Creates `linkedMessageData`, then gives the three message tables a nullable `linkId` that
      // can refer to it. It also appends the reply-draft fields to `chatDraftData`, and an
      // `ownerChatId` to each file-transfer table. All added columns are nullable except
      // `withFile`, which defaults to 0.
      if (oldVersion <= 30 && newVersion > 30) {
        driver.execute(null, "CREATE TABLE linkedMessageData (\n    linkId TEXT NOT NULL PRIMARY KEY,\n    messageId TEXT NOT NULL,\n    chatId TEXT NOT NULL,\n    chatType TEXT NOT NULL, -- p2p, line, group\n    action TEXT NOT NULL,    -- reply, reply_part, forward\n\n    messageType INTEGER DEFAULT 0 NOT NULL,\n    authorId TEXT NOT NULL,\n    text TEXT NOT NULL,\n    replyCoords TEXT NOT NULL,\n    state TEXT NOT NULL,\n    messageTime TEXT NOT NULL,\n    messageTimeMillis INTEGER DEFAULT 0 NOT NULL,\n    lastUpdateTime TEXT,\n\n    derivativeMessageId TEXT NOT NULL,\n    fileTransferId TEXT DEFAULT NULL\n)",
            0)
        driver.execute(null, "ALTER TABLE p2pMessageData ADD COLUMN linkId TEXT DEFAULT NULL",
            0)
        driver.execute(null, "ALTER TABLE conferenceMessageData ADD COLUMN linkId TEXT DEFAULT NULL",
            0)
        driver.execute(null, "ALTER TABLE supportLineMessageData ADD COLUMN linkId TEXT DEFAULT NULL",
            0)
        driver.execute(null, "ALTER TABLE chatDraftData ADD COLUMN messageId TEXT DEFAULT NULL",
            0)
        driver.execute(null, "ALTER TABLE chatDraftData ADD COLUMN replyCoords TEXT DEFAULT NULL",
            0)
        driver.execute(null, "ALTER TABLE chatDraftData ADD COLUMN preview TEXT DEFAULT NULL",
            0)
        driver.execute(null, "ALTER TABLE chatDraftData ADD COLUMN withFile INTEGER DEFAULT 0 NOT NULL",
            0)
        driver.execute(null, "ALTER TABLE p2pFileTransferData ADD COLUMN ownerChatId TEXT DEFAULT NULL",
            0)
        driver.execute(null, """
            |ALTER TABLE conferenceFileTransferData ADD COLUMN ownerChatId TEXT DEFAULT NULL
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE supportLineFileTransferData ADD COLUMN ownerChatId TEXT DEFAULT NULL
            """.trimMargin(), 0)
      }
      // `pinnedPosition` is added with no default and no NOT NULL, so every existing row in these
      // five tables starts unpinned with NULL.
      if (oldVersion <= 31 && newVersion > 31) {
        driver.execute(null, """
            |ALTER TABLE colleagueData ADD COLUMN pinnedPosition INTEGER
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE businessContactData ADD COLUMN pinnedPosition INTEGER
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE conferenceData ADD COLUMN pinnedPosition INTEGER
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE clientUserData ADD COLUMN pinnedPosition INTEGER
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE supportLineData ADD COLUMN pinnedPosition INTEGER
            """.trimMargin(), 0)
      }
      // A plain `CREATE TABLE` whose text is the same as `create`'s, SQL comments included.
      if (oldVersion <= 32 && newVersion > 32) {
        driver.execute(null, "CREATE TABLE pinnedData (\n    pinId TEXT NOT NULL PRIMARY KEY, -- создаем по схеме \"messageId-by\"\n    messageId TEXT NOT NULL,\n    pinAuthorId TEXT NOT NULL, -- by\n    pinFor TEXT NOT NULL,\n    pinTime TEXT NOT NULL,\n    pinTimeMillis INTEGER DEFAULT 0 NOT NULL,\n    chatId TEXT NOT NULL,\n    chatType TEXT NOT NULL, -- p2p, line, group\n    messageTimeMillis INTEGER DEFAULT 0 NOT NULL\n)",
            0)
      }
      // This is the highest step, matching the `newVersion > 33` bound described at `version`. The
      // three tables it creates are the ones `create` adds after its alphabetical run.
      if (oldVersion <= 33 && newVersion > 33) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS mentionsData (
            |    mentionId TEXT NOT NULL,
            |    chatId TEXT NOT NULL,
            |    messageId TEXT NOT NULL,
            |    authorId TEXT NOT NULL,
            |    targetId TEXT NOT NULL,
            |    type TEXT NOT NULL,
            |    coords TEXT NOT NULL,
            |    PRIMARY KEY (mentionId)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS reactionsData (
            |    reactionId TEXT NOT NULL,
            |    chatId TEXT NOT NULL,
            |    messageId TEXT NOT NULL,
            |    userId TEXT NOT NULL,
            |    reactionValue TEXT NOT NULL,
            |    reactionTime TEXT NOT NULL,
            |    PRIMARY KEY (reactionId)
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS prefsFMContactRDA (
            |    agentId TEXT NOT NULL,
            |    pathViewer TEXT NOT NULL,
            |    pathHost TEXT NOT NULL,
            |    PRIMARY KEY (agentId)
            |)
            """.trimMargin(), 0)
      }
      // Steps are guarded only by their numbers; nothing here checks what the database actually
      // contains before running them.
      return QueryResult.Unit
    }

    // Migrates step by step, running each callback right after the version it is bound to.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      // `lastVersion` tracks the version reached so far. Each segment of migration starts there,
      // so no step runs twice and none is skipped between callbacks.
      var lastVersion = oldVersion
      // Keeps only callbacks with `oldVersion <= afterVersion < newVersion`. A callback bound to a
      // version below the stored one, or to `newVersion` itself, is dropped. `sortedBy` is stable,
      // so callbacks with the same `afterVersion` keep the order they were passed in.
      val destination = callbacks.filter {
            oldVersion <= it.afterVersion && it.afterVersion < newVersion
          }
          .sortedBy { it.afterVersion }
      // Worked example: old 20, new 34, callbacks at 25 and 30. The first pass runs
      // `migrateInternal(20, 26)`, which applies steps 20–25, then the callback at 25. The second
      // pass runs steps 26–30, then the callback at 30. The tail then covers steps 31–33.
      destination.forEach {
        // For a second callback with the same `afterVersion`, this becomes `migrateInternal(v + 1,
        // v + 1)`, which applies no step. Both callbacks then run back to back at the same
        // version.
        migrateInternal(driver, lastVersion, it.afterVersion + 1)
        // The callback runs after step `afterVersion` has been applied, so it sees the schema at
        // `afterVersion + 1`, before any later step.
        it.block(driver)
        lastVersion = it.afterVersion + 1
      }
      // Covers the steps after the last callback, or all steps when no callback survived the
      // filter. When `oldVersion >= newVersion`, `lastVersion` is not below `newVersion`, so
      // nothing runs.
      if (lastVersion < newVersion) {
        migrateInternal(driver, lastVersion, newVersion)
      }
      // Returns only after every segment and callback has finished. An exception from any step or
      // callback propagates out of `migrate` unhandled.
      return QueryResult.Unit
    }
  }
}
