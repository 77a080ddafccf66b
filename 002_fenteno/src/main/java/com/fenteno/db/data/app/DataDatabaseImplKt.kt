@file:JvmName("DataDatabaseImplKt")

package com.fenteno.db.data.app

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.fenteno.db.data.ActiveTokensData
import com.fenteno.db.data.AgentData
import com.fenteno.db.data.BusinessContactData
import com.fenteno.db.data.ClientUserData
import com.fenteno.db.data.ColleagueData
import com.fenteno.db.data.ConferenceData
import com.fenteno.db.data.ConferenceMemberData
import com.fenteno.db.data.ConferenceMessageData
import com.fenteno.db.data.CounterpartDetailData
import com.fenteno.db.data.CounterpartParameterData
import com.fenteno.db.data.CurrentUserData
import com.fenteno.db.data.DataDatabase
import com.fenteno.db.data.EndpointData
import com.fenteno.db.data.LinkedMessageData
import com.fenteno.db.data.P2pMessageData
import com.fenteno.db.data.RemoteConnectionSessionByCodeData
import com.fenteno.db.data.RemoteStatisticsData
import com.fenteno.db.data.RemoteStatisticsTransferFilesData
import com.fenteno.db.data.SessionInfoData
import com.fenteno.db.data.SupportLineData
import com.fenteno.db.data.SupportLineMessageData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsFilterData
import com.fenteno.db.data.TreatmentQualitieData

import kotlin.Unit
import kotlin.reflect.KClass

/**
 * Always returns the one DataDatabaseImpl.Schema object. QueryResult.Value means create and
 * migrate run synchronously on the driver and yield Unit rather than an async result.
 */
val KClass<DataDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
    get() = DataDatabaseImpl.Schema
/**
 * Builds the database over the given driver. None of the 25 adapters has a default, so every
 * caller must supply all of them. They go to DataDatabaseImpl by position, in the same order. Each
 * has its own Adapter type, so a reordering here or in the constructor fails to compile rather
 * than pairing an adapter with the wrong table.
 */
fun KClass<DataDatabase>.newInstance(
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
) : DataDatabase = DataDatabaseImpl(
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
