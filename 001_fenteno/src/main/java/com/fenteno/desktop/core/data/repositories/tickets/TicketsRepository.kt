package com.fenteno.desktop.core.data.repositories.tickets

import com.fenteno.db.data.TicketAdditionalFieldValueData
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTemplateEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.entities.tickets.TicketsSystemDataEntity
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory
import com.fenteno.desktop.core.data.factory.CounterpartShortEntityFactory
import com.fenteno.desktop.core.data.factory.TicketChannelEntityFactory
import com.fenteno.desktop.core.data.factory.TicketEntityFactory
import com.fenteno.desktop.core.data.factory.TicketFileEntityFactory
import com.fenteno.desktop.core.data.factory.TicketFilterEntityFactory
import com.fenteno.desktop.core.data.factory.TicketFullEntityFactory
import com.fenteno.desktop.core.data.factory.TicketHistoryItemEntityFactory
import com.fenteno.desktop.core.data.factory.TicketKindEntityFactory
import com.fenteno.desktop.core.data.factory.TicketMessageEntityFactory
import com.fenteno.desktop.core.data.factory.TicketStatusEntityFactory
import com.fenteno.desktop.core.data.factory.TicketTemplateEntityFactory
import com.fenteno.desktop.core.data.factory.TicketTypeEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import javax.inject.Inject
import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.entities.counterparts.UnknownCounterpartEntity
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.app.entities.tickets.CreateTicketEntity
import com.fenteno.desktop.data.services.api.requests.v1.CreateTicketRequest
import com.fenteno.desktop.data.services.api.requests.v1.TicketAdditionalFieldRequest
import com.fenteno.desktop.data.services.xmpp.messages.TicketShadowing
import org.jivesoftware.smack.packet.Message
import com.fenteno.db.data.TicketsFilterData
import com.fenteno.desktop.app.entities.tickets.TicketFilterEntity
import com.fenteno.desktop.app.enums.TicketPriorityFilter
import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.TicketHistoryItemsData
import com.fenteno.desktop.app.entities.tickets.TicketFullEntity
import com.fenteno.desktop.core.utils.FileUtils
import org.joda.time.DateTime
import com.fenteno.desktop.app.entities.tickets.EditTicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketHistoryItemEntity
import com.fenteno.desktop.data.services.api.requests.v1.EditTicketRequest
import com.fenteno.db.data.TicketMessageData
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.TicketEventType
import com.fenteno.desktop.core.data.services.api.responses.v1.TicketResponse
import com.fenteno.desktop.core.data.services.xmpp.FentenoXmppFabric
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketReplica
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.parseTicketResponse
import com.fenteno.db.data.UnreadTicketsData
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaEdit
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRead
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRemove
import org.joda.time.DateTimeZone
import app.cash.sqldelight.TransactionWithoutReturn
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import com.fenteno.desktop.data.services.api.responses.v1.TicketDataResponse
import com.fenteno.desktop.core.data.services.database.translators.TicketsDataTranslator
import com.fenteno.db.data.DataDatabase

/**
 * Reads tickets and their reference data from the API, writes them to the local database, and
 * serves cached copies.
 *
 * Every read and write goes through dbService.dataDatabase. When it is null, list reads return
 * empty lists, single-entity reads throw, and writes do nothing.
 * Reads and writes tickets through the local data database, and goes to the API and XMPP only for
 * creation and shadowing. Every database call is skipped when dataDatabase is null.
 * Ticket data comes from both the local database and the remote API; agents and counterparts are
 * resolved through their own repositories.
// Sends XMPP ticket messages and read marks, and queries and updates ticket messages,
// history items and unread counters in the local database.
// Private helpers below run database transactions to load and save ticket channels, kinds,
// statuses and types, link ticket kinds with support lines and ticket types, and map a cursor
// to ticket results.
// Ticket repository: applies ticket updates, saves the ticket filter and writes
// fetched tickets and their related data to the local cache.
 */
@Suppress("TooManyFunctions", "LongParameterList")
class TicketsRepository @Inject constructor(
    private val dbService: DatabaseService,
    private val xmppService: IXmppService,
    private val connectApiService: ConnectApiService,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val ticketChannelEntityFactory: TicketChannelEntityFactory,
    private val ticketKindEntityFactory: TicketKindEntityFactory,
    private val ticketStatusEntityFactory: TicketStatusEntityFactory,
    private val ticketTypeEntityFactory: TicketTypeEntityFactory,
    private val ticketEntityFactory: TicketEntityFactory,
    private val ticketFilterEntityFactory: TicketFilterEntityFactory,
    private val ticketFileEntityFactory: TicketFileEntityFactory,
    private val agentShortEntityFactory: AgentShortEntityFactory,
    private val ticketFullEntityFactory: TicketFullEntityFactory,
    private val counterpartShortEntityFactory: CounterpartShortEntityFactory,
    private val ticketHistoryItemEntityFactory: TicketHistoryItemEntityFactory,
    private val ticketMessageEntityFactory: TicketMessageEntityFactory,
    private val logService: ILogService,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val unknownAgentEntityFactory: UnknownAgentEntity.Factory,
) : ITicketsRepository {
    // TICKETS_FILTER_KEY is the primary key of the single saved-filter row. getFilters and
    // saveFilter write the same text inline, so a change to the key has to be made in all three
    // places or reads and writes would address different rows.
    companion object {
        private const val TAG = "TicketsRepository"

        private const val TICKETS_FILTER_KEY: String = "tickets_filter_key"
    }

    // Built with its no-argument constructor here instead of arriving through the injected
    // constructor; getTicketTemplate is the only method that uses it.
    private val ticketTemplateEntityFactory = TicketTemplateEntityFactory()

    // Fetches the owner's channels, kinds, statuses and types in one API call, stores them and
    // returns entities built from the same rows. The network call happens before any database
    // work, so an API failure leaves the cache untouched. When dataDatabase is null the
    // transaction block never runs, the four lists stay empty, and an entity with empty lists is
    // returned even though the server answered.
    override suspend fun loadAndSaveData(ownerID: String): TicketsSystemDataEntity {
        val responseTicketsSystemData = connectApiService.getTicketsData(ownerID)
        // These lists are filled as a side effect inside the transaction lambda. They are declared
        // outside it because the lambda returns nothing and the lists must outlive it to build the
        // result.
        val resultChannels = mutableListOf<TicketChannelEntity>()
        val resultStatuses = mutableListOf<TicketStatusEntity>()
        val resultKinds = mutableListOf<TicketKindEntity>()
        val resultTypes = mutableListOf<TicketTypeEntity>()

        // All four categories are written in one SQLDelight transaction. An exception from any
        // insert rolls back every row written so far and is rethrown, so the caller never receives
        // a half-saved reference set.
        dbService.dataDatabase?.transaction {
            // The helper takes channels, kinds, statuses, types in that order, while
            // TicketsSystemDataEntity below takes channels, statuses, kinds, types. Both are
            // positional and the lists share no common type check beyond MutableList, so swapping
            // two arguments would silently mix categories.
            loadAndSaveDataTransaction(
                responseTicketsSystemData,
                resultChannels,
                resultKinds,
                resultStatuses,
                resultTypes,
                this
            )
        }
        return TicketsSystemDataEntity(
            resultChannels,
            resultStatuses,
            resultKinds,
            resultTypes
        )
    }

    // Builds the same aggregate purely from the cache, with no network call. Channels, statuses
    // and kinds are requested with isDeleted = false, while types come from
    // getTicketTypesByOwnerId, which takes no deleted flag. A null database produces four empty
    // lists.
    override suspend fun loadTicketDataFromCache(ownerID: String): TicketsSystemDataEntity {
        return TicketsSystemDataEntity(
            getTicketChannels(ownerID, false),
            getTicketStatuses(ownerID, false),
            getKindsByOwnerFromCache(ownerID, false),
            getTicketTypesByOwnerId(ownerID)
        )
    }

    // Queries the server with the given filters, caches the results and returns them. Each filter
    // is forwarded unchanged except priority and sort, which are turned into strings first; null
    // arguments are forwarded as null.
    override suspend fun loadTickets(
        statusIDs: Collection<String>,
        supportLineID: String?,
        userID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        counterpartInitiatorID: String?,
        startDate: String?,
        endDate: String?,
        priority: TicketPriority?,
        limit: Int?,
        sort: TicketsSort?,
        excludeTicketIDs: List<String>?,
        isShadowing: Boolean?,
        searchQuery: String?
    ): List<TicketEntity> {
        // Enum names become request strings: priority keeps its exact name, while sort is
        // lowercased, so TicketsSort.UPDATE is sent as update. A null priority or sort stays null.
        val priorityStr = priority?.name
        val sortStr = sort?.name?.lowercase()

        val result = connectApiService.getTickets(
            statusIDs = statusIDs,
            supportLineID = supportLineID,
            userID = userID,
            kindID = kindID,
            typeID = typeID,
            executorID = executorID,
            counterpartInitiatorID = counterpartInitiatorID,
            dateStart = startDate,
            dateEnd = endDate,
            priority = priorityStr,
            limit = limit,
            sort = sortStr,
            excludeTicketIDs = excludeTicketIDs,
            isShadowing = isShadowing,
            searchQuery = searchQuery
        )
        // The returned entities are built from the response itself; if writing them to the cache
        // fails, writeTicketsToCache only logs it, so this call still returns the tickets.
        return writeTicketsToCache(result)
    }

    // Unlike loadTickets, sort arrives as a ready-made string and is forwarded without conversion;
    // the results go through the same caching path.
    override suspend fun loadTicketsMy(iam: String?, sort: String, limit: Int?): List<TicketEntity> {
        val result = connectApiService.getTicketsMy(iam, sort, limit)
        return writeTicketsToCache(result)
    }

    override suspend fun loadSupportLineTickets(
        supportLineID: String?,
        dateStart: String?,
        dateEnd: String?,
        limit: Int?,
        excludeTicketIDs: List<String>?,
        searchQuery: String?
    ): List<TicketEntity> {
        // Arguments are passed by position, so their order here must match the parameter order of
        // getSupportLineTickets.
        val result = connectApiService.getSupportLineTickets(
            supportLineID,
            dateStart,
            dateEnd,
            limit,
            excludeTicketIDs,
            searchQuery
        )
        return writeTicketsToCache(result)
    }

    // Stores one value row per (fieldID, value) pair. The row key joins ticket ID and field ID
    // with a hyphen: ticket t1 with pair (f2, abc) gives key t1-f2, so two pairs with the same
    // field ID share a key. The inserts run one at a time, not in a transaction, and nothing is
    // written when dataDatabase is null.
    override suspend fun writeTicketAdditionalFields(
        ticketID: String,
        additionalFields: List<Pair<String, String>>
    ) {
        additionalFields.map {
            TicketAdditionalFieldValueData(
                key = "$ticketID-${it.first}",
                ticketID = ticketID,
                fieldID = it.first,
                fieldValue = it.second
            )
        }.onEach {
            // onEach is used only for the insert side effect; the mapped list is dropped once this
            // call ends.
            dbService.dataDatabase?.ticketAdditionalFieldValueDataQueries?.insert(it)
        }
    }

    // Narrows the given ticket IDs to tickets whose status is not finished, using only cached
    // data, and turns each into an entity. A null database yields an empty list.
    override suspend fun getNotFinishedTicketsByIDsFromDB(ticketsIDs: Set<String>): List<TicketEntity> {
        // Collects the IDs of the statuses getNotFinishedStatuses selects. If the database is
        // unavailable an empty list is used, and the ticket query then receives an empty status
        // set.
        val notFinishedStatusesIDs = dbService.dataDatabase?.ticketStatusesDataQueries?.getNotFinishedStatuses()
            ?.executeAsList()?.map { it.id } ?: listOf()
        val notFinishedTickets = dbService.dataDatabase?.ticketsDataQueries?.getNotFinishedTicketsByIDs(
            statusID = notFinishedStatusesIDs.toSet(),
            id = ticketsIDs
        )?.executeAsList() ?: return listOf()

        // Each ticket is resolved on its own. getChannel, getStatus, getKind and getType throw
        // EntityNotCreatedException when a reference row is missing; that ticket is then fetched
        // through loadTicketEntity, which also stores its reference rows. If the server call fails
        // as well, the exception leaves this method and no list is returned.
        return notFinishedTickets.map { ticketData ->
            return@map try {
                ticketEntityFactory.createTicketEntity(
                    ticketData,
                    getChannel(ticketData.channelID),
                    getStatus(ticketData.statusID),
                    getKind(ticketData.kindID),
                    getType(ticketData.typeID)
                )
            } catch (e: Exception) {
                // The local data could not be turned into an entity, so fetch the ticket from the server
                loadTicketEntity(ticketData.id)
            }
        }
    }

    // Fetches one ticket from the API and stores its channel, status, kind and type rows, then
    // builds the entity by reading those rows back. The TicketsData value built below feeds only
    // the returned entity; it is not inserted by this method.
    override suspend fun loadTicketEntity(ticketId: String): TicketEntity {
        logService.debug("TicketRepository", "load from server ticket.id=$ticketId")
        val ticket = connectApiService.getTicket(ticketId)
        // Timestamps are parsed with a microsecond-precision ISO pattern; when toDateTime yields
        // null, or updateTime or lastReadTime is absent, the stored value is 0. Duration and
        // unread count are widened from Int to Long to fit the row type.
        val ticketData = TicketsData(
            id = ticket.id,
            ownerID = ticket.ownerID,
            transactionID = ticket.transactionID,
            supportLineID = ticket.supportLineID,
            number = ticket.number,
            creationTime = ticket.creationTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", false)?.millis ?: 0L,
            updateTime = ticket.updateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", false)?.millis ?: 0L,
            channelID = ticket.channel.id,
            statusID = ticket.status.id,
            kindID = ticket.kind.id,
            typeID = ticket.type.id,
            initiatorID = ticket.initiator.id,
            counterpartInitiatorID = ticket.counterpartInitiator.id,
            executorID = ticket.executor.id,
            authorID = ticket.author?.id,
            description = ticket.description,
            summary = ticket.summary,
            priority = ticket.priority?.name,
            duration = ticket.duration.toLong(),
            deadline = ticket.deadline,
            result = ticket.result,
            isShadowing = ticket.isSubscribed,
            hasImportantEvents = ticket.hasImportantEvents,
            unreadCount = ticket.unreadCount.toLong(),
            lastReadTime = ticket.lastReadTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", false)?.millis ?: 0L
        )

        // The four reference inserts run one after another without a transaction, so a failure
        // part-way leaves the earlier rows written.
        dbService.dataDatabase?.ticketChannelsDataQueries?.insert(
            TicketChannelsData(
                id = ticket.channel.id,
                ownerID = ticket.channel.ownerID,
                name = ticket.channel.name,
                type = ticket.channel.type,
                isDefault = ticket.channel.isDefault,
                isDeleted = ticket.channel.isDeleted,
            )
        )
        dbService.dataDatabase?.ticketStatusesDataQueries?.insert(
            TicketStatusesData(
                id = ticket.status.id,
                ownerID = ticket.status.ownerID,
                name = ticket.status.name,
                type = ticket.status.type,
                nextStatusesIDs = ticket.status.nextStatusesIDs?.toHashSet() ?: hashSetOf(),
                nextStatusesForReceiverIDs = ticket.status.nextStatusesForReceiverIDs?.toHashSet() ?: hashSetOf(),
                isDeleted = ticket.status.isDeleted
            )
        )
        dbService.dataDatabase?.ticketKindsDataQueries?.insert(
            TicketKindsData(
                id = ticket.kind.id,
                ownerID = ticket.kind.ownerID,
                name = ticket.kind.name,
                description = ticket.kind.description,
                isDeleted = ticket.kind.isDeleted,
                typeIDs = ticket.kind.typeIDs?.toHashSet() ?: hashSetOf(),
                supportLineIDs = ticket.kind.supportLineIDs?.toHashSet() ?: hashSetOf()
            )
        )
        dbService.dataDatabase?.ticketTypesDataQueries?.insert(
            TicketTypesData(
                id = ticket.type.id,
                ownerID = ticket.type.ownerID,
                name = ticket.type.name,
                additionalFields = ticket.type.additionalFields?.map {
                    // Each additional field keeps its id, name, hint and visibility; a type
                    // without a field list is stored with an empty list.
                    TicketDbAdditionalField(
                        it.id,
                        it.name,
                        it.hint,
                        it.isVisible
                    )
                }
                    ?: listOf(),
                isDeleted = ticket.type.isDeleted
            )
        )

        // These lookups read the rows inserted just above. With a null dataDatabase nothing was
        // inserted and getChannel throws EntityNotCreatedException, so this method needs a
        // database even though the fetch succeeded.
        return ticketEntityFactory.createTicketEntity(
            ticket = ticketData,
            channel = getChannel(ticketData.channelID),
            status = getStatus(ticketData.statusID),
            kind = getKind(ticketData.kindID),
            type = getType(ticketData.typeID)
        )
    }

  override suspend fun getTicketsFromCache(
    statusIDs: Collection<String>,
    supportLineID: String?,
    kindID: String?,
    typeID: String?,
    executorID: String?,
    counterpartInitiatorID: String?,
    initiatorID: String?,
    startDate: Long,
    endDate: Long,
    priority: TicketPriority?,
    searchQuery: String?,
    sort: TicketsSort,
    limit: Int,
    supportLineType: SupportLineType,
    isShadowing: Boolean?,

    ): List<TicketEntity> {
    //--------------------SQL query create--------------------
    val queryBuilder = mutableListOf<String>()
    // Bind values, in the exact order their ? placeholders appear in the final SQL. The search
    // clause enters queryBuilder first and the JOIN text has no placeholders, so the eight search
    // values must precede every filter value, and the range bounds and limit must come last.
    val queryValues = mutableListOf<Any>()

    //Search query parse
    val join = if (searchQuery.isNullOrEmpty()) {
      ""
    } else {
      // The eight LIKE tests are wrapped in parentheses so their ORs stay grouped when
      // queryBuilder is joined with AND; without them a match in one OR branch would bypass every
      // other filter. The block's last expression is the LEFT JOIN text, needed only here because
      // no other clause references agentData or counterpartData; LEFT keeps tickets whose
      // initiator has no agent or counterpart row.
      queryBuilder.add(
        "(\n" +
            "agentData.name LIKE ? ESCAPE '\\'\n" +
            "OR agentData.surname LIKE ? ESCAPE '\\'\n" +
            "OR agentData.lastName LIKE ? ESCAPE '\\'\n" +
            "OR counterpartData.brandName LIKE ? ESCAPE '\\'\n" +
            "OR counterpartData.shortName LIKE ? ESCAPE '\\'\n" +
            "OR ticketsData.summary LIKE ? ESCAPE '\\'\n" +
            "OR ticketsData.description LIKE ? ESCAPE '\\'\n" +
            "OR ticketsData.number LIKE ? ESCAPE '\\'\n" +
            ")"
      )
      // Escapes the LIKE wildcards so the input matches literally under ESCAPE '\\', which in the
      // SQL text is a single backslash. For the search 5%_a the bound pattern becomes %5\%\_a%, so
      // a real percent sign and underscore are required at those places instead of matching
      // anything.
      val fixedSearchQuery = searchQuery.replace("%", "\\%").replace("_", "\\_")
      // One value per LIKE placeholder: eight placeholders, eight identical values. Adding or
      // removing a column in the clause above needs the same change here, or every later bind
      // value shifts by one position.
      queryValues.add("%$fixedSearchQuery%")
      queryValues.add("%$fixedSearchQuery%")
      queryValues.add("%$fixedSearchQuery%")
      queryValues.add("%$fixedSearchQuery%")
      queryValues.add("%$fixedSearchQuery%")
      queryValues.add("%$fixedSearchQuery%")
      queryValues.add("%$fixedSearchQuery%")
      queryValues.add("%$fixedSearchQuery%")
      "LEFT JOIN agentData ON agentData.id = ticketsData.initiatorID \n" +
          "LEFT JOIN counterpartData ON counterpartData.id = ticketsData.counterpartInitiatorID"
    }

    // joinToString { "?" } emits one placeholder per ID separated by commas, so three IDs give
    // IN(?, ?, ?). An empty collection adds no clause at all, which means any status, instead of
    // producing an empty IN() list.
    if (statusIDs.isNotEmpty()) {
      queryBuilder.add("statusID IN(${statusIDs.joinToString { "?" }})")
      queryValues.addAll(statusIDs)
    }
    if (supportLineID != null) {
      // Qualified with the table name because supportLineData, joined below, also has a
      // supportLineID column, and an unqualified name would be ambiguous.
      queryBuilder.add("ticketsData.supportLineID = ?")
      queryValues.add(supportLineID)
    }
    if (kindID != null) {
      queryBuilder.add("kindID = ?")
      queryValues.add(kindID)
    }
    if (typeID != null) {
      queryBuilder.add("typeID = ?")
      queryValues.add(typeID)
    }
    if (executorID != null) {
      queryBuilder.add("executorID = ?")
      queryValues.add(executorID)
    }
    if (counterpartInitiatorID != null) {
      queryBuilder.add("counterpartInitiatorID = ?")
      queryValues.add(counterpartInitiatorID)
    }
    if (initiatorID != null) {
      queryBuilder.add("initiatorID = ?")
      queryValues.add(initiatorID)
    }
    if (priority != null) {
      queryBuilder.add("priority = ?")
      queryValues.add(priority.name)
    }
    if (isShadowing != null) {
      queryBuilder.add("isShadowing = ?")
      // SQLite stores booleans as integers, so the flag is bound as 1 or 0 to compare with the
      // stored column.
      queryValues.add(if (isShadowing) 1 else 0)
    }
    // Picks the column used both for the date range and for ordering. The when is exhaustive, so a
    // new TicketsSort constant will not compile until it gets a column here.
    val sortName = when (sort) {
      TicketsSort.UPDATE -> "updateTime"
      TicketsSort.CREATION -> "creationTime"
    }
    // This piece must stay last in queryBuilder: it carries ORDER BY and LIMIT, and the AND join
    // puts it after every filter. With one status and UPDATE sort the WHERE reads statusID IN(?)
    // AND updateTime BETWEEN ? AND ? ORDER BY updateTime DESC LIMIT ?. Since it is always added,
    // the WHERE clause is never empty.
    queryBuilder.add("$sortName BETWEEN ? AND ? ORDER BY $sortName DESC LIMIT ?")
    // BETWEEN includes both ends, so tickets whose time equals startDate or endDate are returned;
    // the bounds are compared with the stored Long times.
    queryValues.add(startDate)
    queryValues.add(endDate)
    queryValues.add(limit)
    // The INNER JOIN keeps only tickets whose support line has a supportLineData row of the
    // requested type. That type's value is written into the SQL text directly, while every other
    // value is bound through queryValues.
    val query = """
                SELECT ticketsData.*
                FROM ticketsData
                INNER JOIN supportLineData ON supportLineData.supportLineID = ticketsData.supportLineID AND supportLineData.supportLineType = '${supportLineType.value}'
                $join 
                WHERE ${queryBuilder.joinToString(separator = " AND ")}
                """.trimIndent()
    //--------------------SQL query create end--------------------

    //--------------------Gets data from cache--------------------
    //Lists for select data
    val ticketChannelsID = HashSet<String>()
    // Each map is keyed by row ID and filled from the matching ID set below, so a reference row
    // shared by many tickets is read once; later code only looks rows up by key.
    val ticketChannelsData = LinkedHashMap<String, TicketChannelsData>()
    val statusesID = HashSet<String>()
    val ticketStatusesData = LinkedHashMap<String, TicketStatusesData>()
    val kindsID = HashSet<String>()
    val ticketKindsData = LinkedHashMap<String, TicketKindsData>()
    val typesID = HashSet<String>()
    val ticketTypesData = LinkedHashMap<String, TicketTypesData>()
    val shortAgentIDs: HashSet<String> = HashSet()
    val shortCounterpartIDs: HashSet<String> = HashSet()
    val shortAgentsEntities: LinkedHashMap<String, AgentShortEntity> = LinkedHashMap()
    val shortCounterpartEntities: LinkedHashMap<String, CounterpartShortEntity> = LinkedHashMap()

    // The cursor mapper turns rows into TicketsData; an IllegalArgumentException from the query is
    // logged and treated as no results, while any other exception propagates to the caller.
    val tickets: List<TicketsData> = try {
      dbService.executeCustomSqlQuery(query, queryValues) { cursor -> toTicketsQueryResult(cursor) }.value
    } catch (ex: IllegalArgumentException) {
      logService.error("TicketsRepository", "Load tickets from cash was failed: $ex")
      listOf()
    }

    // Collects distinct IDs across all tickets so each channel, status, kind, type, agent and
    // counterpart is fetched once even when many tickets share it.
    tickets.forEach {
      ticketChannelsID.add(it.channelID)
      statusesID.add(it.statusID)
      kindsID.add(it.kindID)
      typesID.add(it.typeID)
      shortAgentIDs.add(it.initiatorID)
      shortAgentIDs.add(it.executorID)
      shortCounterpartIDs.add(it.counterpartInitiatorID)
    }

    // Executors' counterparts are loaded together with the initiators' ones
    tickets.map { it.executorID }.forEach {
      // getAgent runs once per ticket, so an executor shared by many tickets is looked up
      // repeatedly; only the counterpart ID of each result is kept.
      val executor = agentRepository.getAgent(it)
      shortCounterpartIDs.add(executor.counterpartEntity.id)
    }


    // An ID with no cached row is left out of the map; the ticket that needs it fails later when
    // the lookup returns null.
    ticketChannelsID.toList().forEach {
      val ticketChannel = dbService.dataDatabase?.ticketChannelsDataQueries?.getByChannelID(it)?.executeAsOneOrNull()
      if (ticketChannel != null) ticketChannelsData[ticketChannel.id] = ticketChannel
    }

    statusesID.toList().forEach {
      val ticketStatus = dbService.dataDatabase?.ticketStatusesDataQueries?.getByStatusID(it)?.executeAsOneOrNull()
      if (ticketStatus != null) ticketStatusesData[ticketStatus.id] = ticketStatus
    }

    kindsID.toList().forEach {
      val ticketKind = dbService.dataDatabase?.ticketKindsDataQueries?.getByKindID(it)?.executeAsOneOrNull()
      if (ticketKind != null) ticketKindsData[ticketKind.id] = ticketKind
    }

    typesID.toList().forEach {
      val ticketType = dbService.dataDatabase?.ticketTypesDataQueries?.getByTicketTypeID(it)?.executeAsOneOrNull()
      if (ticketType != null) ticketTypesData[ticketType.id] = ticketType
    }

    // Agents for every collected ID come from one repository call. A null result leaves the map
    // empty, and each initiator and executor then falls back to the unknown agent.
    agentRepository.getShortAgents(shortAgentIDs)?.forEach {
      shortAgentsEntities[it.id] = it
    }

    // Counterparts for initiators and executors are fetched in one call and indexed by ID.
    counterpartRepository.getShortCounterparts(shortCounterpartIDs.toList()).forEach {
      shortCounterpartEntities[it.id] = it
    }

    // A ticket whose channel, status, kind or type row is missing throws IllegalStateException
    // inside the try; it is logged and dropped by mapNotNull, so the result can be shorter than
    // the query's row count. Missing agents or counterparts never drop a ticket; they are replaced
    // by unknown placeholders.
    val list = tickets.mapNotNull {
      try {
        val initiatorAgent = shortAgentsEntities[it.executorID]
        val initiatorCounterpartEntity = shortCounterpartEntities[initiatorAgent?.counterpartId]
        val initiatorCounterpartId = initiatorCounterpartEntity?.id
        ticketEntityFactory.createTicketEntity(
          ticket = it,
          channel = ticketChannelEntityFactory.createTicketChannelEntity(
            ticketChannelsData[it.channelID] ?: throw IllegalStateException("Ticket channel with id ${it.channelID} is not found")
          ),
          status = ticketStatusEntityFactory.createTicketStatusEntity(
            ticketStatusesData[it.statusID] ?: throw IllegalStateException("Ticket status with id ${it.statusID} is not found")
          ),
          kind = ticketKindEntityFactory.createTicketKindEntity(
            ticketKindsData[it.kindID] ?: throw IllegalStateException("Ticket kind with id ${it.kindID} is not found")
          ),
          type = ticketTypeEntityFactory.createTicketTypeEntity(
            ticketTypesData[it.typeID] ?: throw IllegalStateException("Ticket type with id ${it.typeID} is not found")
          ),
          initiator = shortAgentsEntities[it.initiatorID] ?: unknownAgentEntityFactory.create(),
          counterpartInitiator = shortCounterpartEntities[it.counterpartInitiatorID] ?: UnknownCounterpartEntity(),
          executor = shortAgentsEntities[it.executorID] ?: unknownAgentEntityFactory.create(),
          counterpartExecutor = shortCounterpartEntities[initiatorCounterpartId] ?: UnknownCounterpartEntity(),
        )
      } catch (ex: Exception) {
        // Only the ticket ID goes into the log message; the caught exception itself is not
        // included.
        logService.error("TicketsRepository", "Failed to create ticket with id ${it.id}")
        null
      }
    }

    // mapNotNull keeps input order, so the list follows the query's ORDER BY, newest first by the
    // chosen time column.
    return list
  }

    // Returns the template stored for the current user and the given line, or null when none is
    // cached. The current user is looked up only when the database exists, since the arguments of
    // a ?. call are not evaluated when its receiver is null.
    override fun getTicketTemplate(lineId: String): TicketTemplateEntity? {
        return dbService.dataDatabase?.ticketTemplateDataQueries
            ?.getTicketTemplate(currentUserRepository.getCurrentUser().id, lineId)
            ?.executeAsOneOrNull()
            ?.let { ticketTemplateEntityFactory.createTicketTemplateEntity(it) }
    }

    // Returns the strings the support-line query selects, or an empty list when the database is
    // null.
    override suspend fun getTicketsForSupportLine(supportLineId: String): List<String> {
        return dbService.dataDatabase?.ticketsDataQueries
            ?.getTicketsBySupportLineId(supportLineId)
            ?.executeAsList()
            ?: listOf()
    }

    // Reads a ticket from the cache and builds its entity. A missing row, or a null database,
    // throws EntityNotCreatedException; a present row whose reference data cannot be resolved is
    // fetched from the server instead.
    override suspend fun getTicketFromCache(ticketID: String): TicketEntity {
        val ticket = dbService.dataDatabase
            ?.ticketsDataQueries
            ?.getTicketById(ticketID)
            ?.executeAsOneOrNull()

        if(ticket != null) {
            // Falls back to loading the ticket when the cached data cannot be turned into an entity
            return try {
                with(ticketEntityFactory) {
                    createTicketEntity(
                        ticket,
                        getChannel(ticket.channelID),
                        getStatus(ticket.statusID),
                        getKind(ticket.kindID),
                        getType(ticket.typeID)
                    )
                }
            } catch (e: Exception) {
                // The fallback fetches the ticket again and stores its channel, status, kind and
                // type rows, so the next cache read can resolve them; failures of that fetch
                // propagate.
                loadTicketEntity(ticket.id)
            }
        }
        else {
            throw EntityNotCreatedException(
                "Ticket with id $ticketID is not found"
            )
        }
    }

    //region SUPPORT LINE ASSOCIATIONS
    override fun getSupportLineTicketKindsFromCache(
        supportLineID: String,
        ownerID: String,
        isDeleted: Boolean
    ): List<TicketKindEntity> {
        // Owner, deleted flag and support line are all filtered inside the query; with no database
        // the result is empty.
        return dbService.dataDatabase?.ticketKindsDataQueries
            ?.getByOwnerAndSupportLineID(
                ownerID,
                isDeleted,
                supportLineID
            )
            ?.executeAsList()
            ?.map {
                ticketKindEntityFactory.createTicketKindEntity(it)
            }
            ?: listOf()
    }

    // Reads the kind, adds the support line ID to its set and writes the row back, all inside one
    // transaction so the read and write form a single unit. Nothing happens when the kind is not
    // cached or the database is null. Adding an ID that is already present leaves the set
    // unchanged because it is a HashSet.
    override fun addSupportLineToTicketKind(ticketKindID: String, supportLineID: String) {
        dbService.dataDatabase?.transaction {
            addSupportLineToTicketKindTransaction(
                ticketKindID,
                supportLineID,
                this
            )
        }
    }

    // Same read-modify-write as addSupportLineToTicketKind; removing an ID that is not in the set
    // leaves the set unchanged, but the row is still written back.
    override fun removeSupportLineFromTicketKind(ticketKindID: String, supportLineID: String) {
        dbService.dataDatabase?.transaction {
            removeSupportLineFromTicketKindTransaction(
                ticketKindID,
                supportLineID,
                this
            )
        }
    }
    //endregion


    //region TICKET TYPE ASSOCIATIONS
    override fun addTicketTypeToTicketKind(ticketKindID: String, ticketTypeID: String) {
        // Adds a type ID to a cached kind's typeIDs in one transaction; a missing kind or null
        // database makes this a no-op.
        dbService.dataDatabase?.transaction {
            addTicketTypeToTicketKindTransaction(
                ticketKindID,
                ticketTypeID,
                this
            )
        }
    }

    override fun removeTicketTypeFromTicketKind(ticketKindID: String, ticketTypeID: String) {
        // Removes a type ID from a cached kind's typeIDs in one transaction, mirroring
        // addTicketTypeToTicketKind.
        dbService.dataDatabase?.transaction {
            removeTicketTypeFromTicketKindTransaction(
                ticketKindID,
                ticketTypeID,
                this
            )
        }
    }

    // Returns every row getAll selects; no owner or deleted filtering is applied in this method.
    override fun getTypes(): List<TicketTypeEntity> {
        return dbService.dataDatabase
            ?.ticketTypesDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.map {
                ticketTypeEntityFactory.createTicketTypeEntity(it)
            }
            ?: listOf()
    }

    // Throws EntityNotCreatedException both when the type is not cached and when the database is
    // null; callers such as getFilters let this propagate.
    override fun getType(ticketTypeID: String): TicketTypeEntity {
        return dbService.dataDatabase
            ?.ticketTypesDataQueries
            ?.getByTicketTypeID(ticketTypeID)
            ?.executeAsOneOrNull()
            ?.let {
                ticketTypeEntityFactory.createTicketTypeEntity(it)
            }
        ?: throw EntityNotCreatedException(
            "Ticket type with id $ticketTypeID is not found"
        )
    }

    // Loads all types and filters in memory, so the cost grows with the table size, not with the
    // set size. IDs without a row are silently absent, and an empty set yields an empty list.
    override fun getTypes(typeIDs: HashSet<String>): List<TicketTypeEntity> {
        return dbService.dataDatabase
            ?.ticketTypesDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.filter {
                it.id in typeIDs
            }
            ?.map {
                ticketTypeEntityFactory.createTicketTypeEntity(it)
            }
            ?: listOf()
    }

    // Like getType, a missing row or null database throws EntityNotCreatedException instead of
    // returning null.
    override fun getKind(kindID: String): TicketKindEntity {
        return dbService.dataDatabase
            ?.ticketKindsDataQueries
            ?.getByKindID(kindID)
            ?.executeAsOneOrNull()
            ?.let {
                ticketKindEntityFactory.createTicketKindEntity(it)
            }
        ?: throw EntityNotCreatedException("Could not create TicketKindEntity with id $kindID")
    }

    // Both the owner and the deleted flag are applied in the query; a null database gives an empty
    // list.
    override fun getKindsByOwnerFromCache(ownerID: String, isDeleted: Boolean): List<TicketKindEntity> {
        return dbService.dataDatabase
            ?.ticketKindsDataQueries
            ?.getByOwner(ownerID, isDeleted)
            ?.executeAsList()
            ?.map {
                ticketKindEntityFactory.createTicketKindEntity(it)
            }
            ?: listOf()
    }

    // Null type or support-line sets are stored as empty sets, matching how server data is stored
    // elsewhere in this class.
    override fun writeTicketKind(
        ticketKindID: String,
        ownerID: String,
        name: String,
        description: String,
        isDeleted: Boolean,
        typeIDs: HashSet<String>?,
        supportLineIDs: HashSet<String>?
    ) {
        dbService.dataDatabase?.ticketKindsDataQueries
            ?.insert(
                TicketKindsData(
                    id = ticketKindID,
                    ownerID = ownerID,
                    name = name,
                    description = description,
                    isDeleted = isDeleted,
                    typeIDs = typeIDs ?: hashSetOf(),
                    supportLineIDs = supportLineIDs ?: hashSetOf()
                )
            )
    }

    override fun setTicketKindDeleted(ticketKindID: String, isDeleted: Boolean) {
        dbService.dataDatabase?.ticketKindsDataQueries
            ?.setDeleted(isDeleted, ticketKindID)
    }

    override fun writeTicketType(
        ticketTypeID: String,
        ownerID: String,
        name: String,
        additionalFields: List<TicketDbAdditionalField>,
        isDeleted: Boolean
    ) {
        dbService.dataDatabase?.ticketTypesDataQueries
            ?.insert(
                TicketTypesData(
                    id = ticketTypeID,
                    ownerID = ownerID,
                    name = name,
                    additionalFields = additionalFields,
                    isDeleted = isDeleted
                )
            )
    }

    override fun setTicketTypeDeleted(ticketTypeID: String, isDeleted: Boolean) {
        dbService.dataDatabase?.ticketTypesDataQueries
            ?.setDeleted(isDeleted, ticketTypeID)
    }
    //endregion

    //region UPDATE
    override fun updateTicketKind(ticketKindID: String, name: String, description: String) {
        // Changes only name and description; the kind's type and support-line sets stay as stored.
        dbService.dataDatabase?.ticketKindsDataQueries
            ?.setNameAndDescription(name, description, ticketKindID)
    }
    //endregion

    override fun updateTicketType(
        ticketTypeID: String,
        name: String,
        additionalFields: List<TicketDbAdditionalField>
    ) {
        // Replaces the type's name and its whole additional-field list; the new list is not merged
        // with the stored one.
        dbService.dataDatabase?.ticketTypesDataQueries?.setNameAndAdditionalFields(
            name,
            additionalFields,
            ticketTypeID,
        )
    }

    override fun writeTicketStatus(
        ticketStatusID: String,
        ownerID: String,
        name: String,
        type: String,
        isDeleted: Boolean
    ) {
        // Next-status sets always start empty.
        // updateTicketStatus and setTicketStatusDeleted change them later.
        val data = TicketStatusesData(
            id = ticketStatusID,
            ownerID = ownerID,
            name = name,
            type = type,
            nextStatusesIDs = hashSetOf(),
            nextStatusesForReceiverIDs = hashSetOf(),
            isDeleted = isDeleted,
        )
        // A null database skips the insert without error.
        dbService.dataDatabase?.ticketStatusesDataQueries?.insert(data)
    }

    override fun updateTicketStatus(
        ticketStatusID: String,
        name: String,
        type: String,
        nextStatusesIds: List<String>,
        nextStatusesForReceiverIds: List<String>
    ) {
        // Both lists become HashSets, so order and repeats are dropped: [a, b, a] is stored as {a,
        // b}.
        dbService.dataDatabase?.ticketStatusesDataQueries?.update(
            name,
            type,
            HashSet(nextStatusesIds),
            HashSet(nextStatusesForReceiverIds),
            ticketStatusID,
        )
    }

    // Asks for shadowing to be turned on or off by sending a chat message with a TicketShadowing
    // extension; the cache is not changed here, writeShadowingToCache does that separately.
    // sendMessageAsync is used, so this returns without waiting for delivery.
    override fun updateTicketShadowing(
        ticketId: String,
        state: Boolean
    ) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        val ticketShadowingExt = TicketShadowing(
            ticketId = ticketId,
            authorId = currentUserEntity.id,
            isEnabled = state,
        )

        // The message is addressed to the current user's own agent JID.
        xmppService.sendMessageAsync(
            to = currentUserEntity.agentEntity.xmppJid,
            type = Message.Type.chat,
            extensions = arrayOf(ticketShadowingExt),
        )
    }

    override fun writeShadowingToCache(
        ticketId: String,
        state: Boolean
    ) {
        dbService.dataDatabase?.ticketsDataQueries?.setShadowing(state, ticketId)
    }

    override fun getTicketShadowing(ticketId: String): Boolean {
        // A missing ticket, a null value or a null database all read as not shadowing.
        return dbService.dataDatabase?.ticketsDataQueries?.getShadowing(ticketId)?.executeAsOneOrNull() ?: false
    }

    // The deleted flag is written only when the status queries are available; otherwise the call
    // does nothing.
    override fun setTicketStatusDeleted(ticketStatusID: String, isDeleted: Boolean) {
        val statusesDataQuery = dbService.dataDatabase?.ticketStatusesDataQueries
        if (statusesDataQuery != null) {
            statusesDataQuery.setDeleted(isDeleted, ticketStatusID)
        }
    }

    // Sends a new-ticket request built from the arguments and returns the ID, number and
    // transaction ID the server gives back; nothing is written to the cache here.
    override suspend fun createTicket(
        ticketID: String,
        channelID: String,
        statusID: String,
        kindID: String,
        typeID: String,
        supportLineID: String,
        initiatorID: String,
        executorID: String,
        summary: String?,
        duration: Int,
        description: String?,
        result: String?,
        priority: TicketPriority,
        deadline: String?,
        additionalFields: List<Pair<String, String>>?
    ): CreateTicketEntity {
        // A null
        // additionalFields stays null in the request rather than becoming an empty list.
        val request = CreateTicketRequest(
            id = ticketID,
            channelID = channelID,
            statusID = statusID,
            kindID = kindID,
            typeID = typeID,
            supportLineID = supportLineID,
            initiatorID = initiatorID,
            executorID = executorID,
            summary = summary,
            duration = duration,
            description = description,
            result = result,
            priority = priority,
            deadline = deadline,
            additionalFields = additionalFields?.map {
                TicketAdditionalFieldRequest(
                    id = it.first,
                    value = it.second,
                )
            },
        )
        // From here on result names the server response, shadowing the result parameter already
        // copied into the request above.
        val result = connectApiService.createTicket(createTicketRequest = request)
        return CreateTicketEntity(
            id = result.id,
            number = result.number,
            transactionID = result.transactionID,
        )
    }

    // orEmpty turns a null list from the chain into an empty one, and the else branch covers a
    // null database, so this never returns null.
    override fun getTicketChannels(ownerID: String, isDeleted: Boolean): List<TicketChannelEntity> {
        val dataQueries = dbService.dataDatabase?.ticketChannelsDataQueries
        if (dataQueries != null) {
            return dataQueries
                .getByOwnerID(ownerID, isDeleted)
                ?.executeAsList()
                ?.map { ticketChannelEntityFactory.createTicketChannelEntity(it) }
                .orEmpty()
        } else {
            return emptyList()
        }
    }

    // Throws EntityNotCreatedException when the channel is not cached or the database is null.
    override fun getChannel(channelID: String): TicketChannelEntity {
        return dbService.dataDatabase
            ?.ticketChannelsDataQueries
            ?.getByChannelID(channelID)
            ?.executeAsOneOrNull()
            ?.let { ticketChannelEntityFactory.createTicketChannelEntity(it) }
            ?: throw EntityNotCreatedException("No ticket channel found with id $channelID")
    }

    // Writes a complete ticket row from explicit values; duration and unreadCount are widened to
    // Long for storage.
    override fun writeTicketToCache(
        ticketID: String,
        ownerID: String,
        transactionID: String,
        supportLineID: String,
        number: String,
        creationTime: Long,
        updateTime: Long,
        channelID: String,
        statusID: String,
        kindID: String,
        typeID: String,
        initiatorID: String,
        counterpartInitiatorID: String,
        executorID: String,
        authorID: String,
        description: String?,
        summary: String?,
        priority: String?,
        duration: Int,
        deadline: String?,
        result: String?,
        isShadowing: Boolean,
        hasImportantEvents: Boolean,
        unreadCount: Int,
        lastReadTime: Long
    ) {
        dbService.dataDatabase?.ticketsDataQueries?.insert(
            TicketsData(
                id = ticketID,
                ownerID = ownerID,
                transactionID = transactionID,
                supportLineID = supportLineID,
                number = number,
                creationTime = creationTime,
                updateTime = updateTime,
                channelID = channelID,
                statusID = statusID,
                kindID = kindID,
                typeID = typeID,
                initiatorID = initiatorID,
                counterpartInitiatorID = counterpartInitiatorID,
                executorID = executorID,
                authorID = authorID,
                description = description,
                summary = summary,
                priority = priority,
                duration = duration.toLong(),
                deadline = deadline,
                result = result,
                isShadowing = isShadowing,
                hasImportantEvents = hasImportantEvents,
                unreadCount = unreadCount.toLong(),
                lastReadTime = lastReadTime,
            )
        )
    }

    // Applies a partial update: each non-null argument runs its own setter query, and a null
    // argument leaves that column as stored. Additional field values use the same ticketID-fieldID
    // key as writeTicketAdditionalFields.
    override fun updateTicketData(
        ticketID: String,
        transactionID: String?,
        updateTime: Long?,
        channelID: String?,
        statusID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        description: String?,
        summary: String?,
        duration: Int,
        result: String?,
        deadline: String?,
        priority: String?,
        additionalFields: List<Pair<String, String>>?
    ) {
        // Rows are built before the transaction so only database calls run inside it.
        val additionalFieldsData = additionalFields?.map {
            TicketAdditionalFieldValueData(
                key = "$ticketID-${it.first}",
                ticketID = ticketID,
                fieldID = it.first,
                fieldValue = it.second,
            )
        }

        // run gives the block direct access to ticketsDataQueries and the other query objects. All
        // setters share one transaction, so an exception from any of them rolls back every change
        // made by this call; a null database skips the whole update.
        dbService.dataDatabase?.run { transaction {
            transactionID
                ?.let { newTransactionID ->
                    ticketsDataQueries.setTransactionID(
                        newTransactionID,
                        ticketID,
                    )
                }
            updateTime?.let { updateTimeParsed ->
                ticketsDataQueries.setUpdateTime(
                    updateTimeParsed,
                    ticketID,
                )
            }
            channelID
                ?.let { newChannelID ->
                    ticketsDataQueries.setChannelID(
                        newChannelID,
                        ticketID,
                    )
                }
            statusID
                ?.let {
                    ticketsDataQueries.setStatusID(
                        statusID,
                        ticketID,
                    )
                }
            kindID
                ?.let {
                    ticketsDataQueries.setKindID(
                        kindID,
                        ticketID,
                    )
                }
            typeID
                ?.let {
                    ticketsDataQueries.setTypeID(
                        typeID,
                        ticketID,
                    )
                }
            executorID
                ?.let {
                    ticketsDataQueries.setExecutor(
                        executorID,
                        ticketID,
                    )
                }
            description
               ?.let {
                   ticketsDataQueries.setDescription(
                       description,
                       ticketID,
                   )
               }
            summary
                ?.let {
                    ticketsDataQueries.setSummary(
                        summary,
                        ticketID,
                    )
                }
            // duration has no null option, so it is written on every call: passing 0 stores 0.
            ticketsDataQueries.setDuration(
                duration.toLong(),
                ticketID,
            )
            result
                ?.let {
                    ticketsDataQueries.setResult(
                        result,
                        ticketID,
                    )
                }
            deadline
                ?.let {
                    ticketsDataQueries.setDeadline(
                        deadline,
                        ticketID,
                    )
                }
            priority
                ?.let {
                    ticketsDataQueries.setPriority(
                        priority,
                        ticketID,
                    )
                }
            // Each field row is inserted under the key ticketID-fieldID inside the same
            // transaction as the column setters.
            additionalFieldsData
                ?.let {
                    it.forEach { field -> ticketAdditionalFieldValueDataQueries.insert(field) }
                }
        } }
    }

    // Returns an empty list both when the database is null and when the query yields nothing.
    override fun getTicketStatuses(ownerID: String, isDeleted: Boolean): List<TicketStatusEntity> {
        val ticketStatusesDataQueries = dbService.dataDatabase?.ticketStatusesDataQueries
        if (ticketStatusesDataQueries != null) {
            return ticketStatusesDataQueries
                .getByOwnerID(ownerID, isDeleted)
                ?.executeAsList()
                ?.map { ticketStatusEntityFactory.createTicketStatusEntity(it) }
                .orEmpty()
        } else {
            return emptyList()
        }
    }

    // The return inside let leaves the method with the built entity; the throw is reached only
    // when there is no row or no database.
    override fun getStatus(statusID: String): TicketStatusEntity {
        dbService.dataDatabase
            ?.ticketStatusesDataQueries
            ?.getByStatusID(statusID)
            ?.executeAsOneOrNull()?.let {
                return ticketStatusEntityFactory.createTicketStatusEntity(it)
            }

        throw EntityNotCreatedException("No ticket status found with id $statusID")
    }

    // Queries once per ID and keeps the input order; IDs without a cached row are dropped, so the
    // result can be shorter than ids.
    override fun getStatuses(ids: Collection<String>): List<TicketStatusEntity> {
        return ids.mapNotNull { statusID ->
            dbService.dataDatabase
                ?.ticketStatusesDataQueries
                ?.getByStatusID(statusID)
                ?.executeAsOneOrNull()?.let {
                    ticketStatusEntityFactory.createTicketStatusEntity(it)
                }
        }
    }

    // Fetches the executors for a support line, forwarding null when none is given, writes each
    // into the agent table and returns short agent entities in server order.
    override suspend fun getExecutorsFromServer(supportLineID: String?): List<AgentShortEntity> {
        val executors = connectApiService.getTicketExecutors(supportLineID)

        return executors.map {
            // One upsert per executor, run as a side effect of map. The server's placeholder
            // birthday string is stored as no birthday, patronymic goes into lastName, and missing
            // avatar URLs are stored as empty strings.
            dbService.dataDatabase?.agentDataQueries
                ?.insertOrUpdateByShortAgent(
                    id                  = it.id,
                    login               = it.login,
                    name                = it.name,
                    surname             = it.surname,
                    lastName            = it.patronymic,
                    birthday            = if (it.birthday == "0001-01-01") null else it.birthday,
                    phone               = it.phone,
                    email               = it.email,
                    avatarOriginal      = it.avatarUrl.orEmpty(),
                    avatarSmall         = it.avatarSmallUrl.orEmpty(),
                    post                = it.post,
                    counterpartID       = it.counterpartId,
                    partnerOwnerID      = it.partnerOwnerId,
                )

            // The entity is built from the response, not read back from the row just written.
            agentShortEntityFactory.createAgentShortEntity(it)
        }
    }

    // Returns the saved filter with its status, kind and type IDs resolved to entities. Statuses
    // no longer cached are dropped by getStatuses, but a missing kind or type makes getKind or
    // getType throw. When no filter row exists, a default is created, saved and returned.
    override suspend fun getFilters(): TicketFilterEntity {
        dbService.dataDatabase?.ticketsFilterDataQueries?.get()
            ?.executeAsOneOrNull()
            ?.let {
                return ticketFilterEntityFactory.createTicketFilterEntity(
                    it,
                    getStatuses(it.statuses),
                    it.kindID?.let { kindID -> getKind(kindID) },
                    it.typeID?.let { typeID -> getType(typeID) }
                )
            } ?: run {
                // The default selects no statuses, sorts by UPDATE, allows any priority and sets
                // executorID to the current user's ID.
                val correctStatusIDS: HashSet<String> = hashSetOf()
                val currentUser = currentUserRepository.getCurrentUser()

                val defaultFilter = TicketsFilterData(
                    primaryKey      = "tickets_filter_key",
                    sortBy          = "UPDATE",
                    priorityFilter  = "ANY",
                    dateFrom        = null,
                    dateTo          = null,
                    supportLineID   = null,
                    kindID          = null,
                    typeID          = null,
                    executorID      = currentUser.id,
                    initiatorID     = null,
                    statuses        = correctStatusIDS,
                )

                // Saving the default means the next call finds a row and takes the first branch.
                dbService.dataDatabase?.ticketsFilterDataQueries?.insert(defaultFilter)

                // The resolved lists are empty and kind and type are null because the default
                // filter references none of them.
                return ticketFilterEntityFactory.createTicketFilterEntity(
                    defaultFilter,
                    emptyList(),
                    null,
                    null
                )
            }
    }

    // Replaces the single saved filter. Delete and insert run in one transaction, so if the insert
    // fails the delete is rolled back and the previous filter stays.
    override fun saveFilter(
        sortBy          : TicketsSort,
        priorityFilter  : TicketPriorityFilter,
        statuses        : Collection<String>,
        dateFrom        : Long?,
        dateTo          : Long?,
        supportLineID   : String?,
        kindID          : String?,
        typeID          : String?,
        executorID      : String?,
        initiatorID     : String?,
    ) {

        dbService.dataDatabase?.transaction {
            // These calls read dbService.dataDatabase again instead of using the transaction's
            // receiver.
            dbService.dataDatabase?.ticketsFilterDataQueries?.delete()

            dbService.dataDatabase?.ticketsFilterDataQueries?.insert(
                TicketsFilterData(
                    primaryKey      = "tickets_filter_key",
                    sortBy          = sortBy.name,
                    priorityFilter  = priorityFilter.name,
                    dateFrom        = dateFrom,
                    dateTo          = dateTo,
                    supportLineID   = supportLineID,
                    kindID          = kindID,
                    typeID          = typeID,
                    executorID      = executorID,
                    initiatorID     = initiatorID,
                    statuses        = statuses.toHashSet(),
                )
            )
        }
    }

    // Fetches one ticket with all its details and caches the ticket row, its reference rows, the
    // initiator, executor and author agents, the initiator's counterpart, files, additional field
    // values and history. The writes run one after another inside apply, not in a transaction. The
    // result is built from the response data, not read back from the cache.
    override suspend fun loadTicket(ticketID: String): TicketFullEntity {
        val ticket = connectApiService.getTicket(ticketID)

        val ticketData = TicketsData(
            id = ticket.id,
            ownerID = ticket.ownerID,
            transactionID = ticket.transactionID,
            supportLineID = ticket.supportLineID,
            number = ticket.number,
            creationTime = ticket.creationTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
            updateTime = ticket.updateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
            channelID = ticket.channel.id,
            statusID = ticket.status.id,
            kindID = ticket.kind.id,
            typeID = ticket.type.id,
            initiatorID = ticket.initiator.id,
            counterpartInitiatorID = ticket.counterpartInitiator.id,
            executorID = ticket.executor.id,
            authorID = ticket.author?.id,
            description = ticket.description,
            summary = ticket.summary,
            priority = ticket.priority?.name,
            duration = ticket.duration.toLong(),
            deadline = ticket.deadline,
            result = ticket.result,
            isShadowing = ticket.isSubscribed,
            hasImportantEvents = ticket.hasImportantEvents,
            unreadCount = ticket.unreadCount.toLong(),
            lastReadTime = ticket.lastReadTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
        )

        val channel = TicketChannelsData(
            id = ticket.channel.id,
            ownerID = ticket.channel.ownerID,
            name = ticket.channel.name,
            type = ticket.channel.type,
            isDefault = ticket.channel.isDefault,
            isDeleted = ticket.channel.isDeleted,
        )

        val status = TicketStatusesData(
            id = ticket.status.id,
            ownerID = ticket.status.ownerID,
            name = ticket.status.name,
            type = ticket.status.type,
            nextStatusesIDs = ticket.status.nextStatusesIDs?.toHashSet() ?: hashSetOf(),
            nextStatusesForReceiverIDs = ticket.status.nextStatusesForReceiverIDs?.toHashSet() ?: hashSetOf(),
            isDeleted = ticket.status.isDeleted,
        )

        val kind = TicketKindsData(
            id = ticket.kind.id,
            ownerID = ticket.kind.ownerID,
            name = ticket.kind.name,
            description = ticket.kind.description,
            isDeleted = ticket.kind.isDeleted,
            typeIDs = ticket.kind.typeIDs?.toHashSet() ?: hashSetOf(),
            supportLineIDs = ticket.kind.supportLineIDs?.toHashSet() ?: hashSetOf(),
        )

        val type = TicketTypesData(
            id = ticket.type.id,
            ownerID = ticket.type.ownerID,
            name = ticket.type.name,
            additionalFields = ticket.type.additionalFields?.map {
                TicketDbAdditionalField(
                    id = it.id,
                    name = it.name,
                    hint = it.hint,
                    isVisible = it.isVisible,
                )
            } ?: emptyList(),
            isDeleted = ticket.type.isDeleted,
        )

        // Initiator and executor entities come straight from the response and are upserted into
        // the agent table further down.
        val initiator = agentShortEntityFactory.createAgentShortEntity(ticket.initiator)
        val executor = agentShortEntityFactory.createAgentShortEntity(ticket.executor)

        val counterpartInitiator = CounterpartData(
            id = ticket.counterpartInitiator.id,
            shortName = ticket.counterpartInitiator.shortName,
            brandName = ticket.counterpartInitiator.brandName,
            regionName = ticket.counterpartInitiator.nameOfRegion,
        )
        // The executor's counterpart comes from the repositories rather than the response; an
        // executor or counterpart that cannot be resolved yields the unknown counterpart instead
        // of failing.
        val counterpartExecutor = getExecutorCounterpart(executor.id)
        // Additional field rows use the key ticketID-fieldID; a ticket without additional fields
        // yields null and nothing is stored.
        val additionalFieldsForSave = ticket.additionalFields?.map {
            TicketAdditionalFieldValueData(
                key = "$ticketID-${it.id}",
                ticketID = ticketID,
                fieldID = it.id,
                fieldValue = it.value,
            )
        }

        // The history key joins ticket ID, change time, event type and changed field with hyphens;
        // a null type or changed field appears as the text null in the key, while the stored type
        // column uses an empty string for a null type.
        val historyForSave = ticket.history?.map {
            TicketHistoryItemsData(
                primaryKey = "$ticketID-${it.changeTime}-${it.type}-${it.changedField}",
                ticketID = ticketID,
                authorID = it.authorID,
                type = it.type?.name.orEmpty(),
                changedTextField = it.changedField?.name,
                changeTime = it.changeTime,
                oldValue = it.oldValue,
                newValue = it.newValue,
                transactionID = it.transactionID,
                previousTransactionID = it.previousTransactionID,
                id = it.textMessageId,
            )
        }

        // Both settings come from sharedDatabase, used without a null check; executeAsOne throws
        // when the preference row is missing, which fails the load before anything is cached.
        val autoDownSizeMb = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize()
            .executeAsOne().toInt()
        val isAutoDownloadFilesEnabTicket = dbService.sharedDatabase.prefsGlobalDataQueries
            .getAutoDownloadInTicketsEnabled().executeAsOne()
        // Each file entity is built from the response, then given the expired flag, the
        // transaction ID and, when still valid, the local path from the cached row keyed
        // ticketID-fileID. A ticket without files yields an empty list.
        val files = ticket.files?.map { file ->
            ticketFileEntityFactory.createTicketFileEntity(
                fileResponse = file,
                autoDownloadFileSize = autoDownSizeMb,
                isAutoDownloadEnabled = isAutoDownloadFilesEnabTicket,
            ).also { entity ->
                dbService.dataDatabase?.ticketFilesDataQueries?.getByKey("${ticketID}-${file.id}")
                    ?.executeAsOneOrNull()?.let {
                        entity.isExpired = it.isExpired
                        entity.transactionId = it.transactionId
                        // Reuse the stored local path only while that file is still valid
                        if (FileUtils.checkIsFileValid(it.filePath, it.hash, it.size)) {
                            entity.filePath = it.filePath
                        }
                    }
            }
        } ?: emptyList()

        // The author is optional; without one, no author agent is written and the result uses the
        // unknown agent.
        val author = ticket.author?.let {
            agentShortEntityFactory.createAgentShortEntity(
                agentResponse = it,
            )
        }

        // apply runs only when the data database exists; with a null database nothing is cached
        // and the entity is still returned.
        dbService.dataDatabase?.apply {
            ticketsDataQueries.insert(ticketData)
            ticketChannelsDataQueries.insert(channel)
            ticketStatusesDataQueries.insert(status)
            ticketKindsDataQueries.insert(kind)
            ticketTypesDataQueries.insert(type)

            // A zero date birthday is stored as no birthday
            agentDataQueries.insertOrUpdateByShortAgent(
                login = initiator.login,
                name = initiator.name,
                surname = initiator.surname,
                lastName = initiator.lastName,
                birthday = if (ticket.initiator.birthday == "0001-01-01") null else ticket.initiator.birthday,
                phone = initiator.phone,
                email = initiator.email,
                avatarOriginal = initiator.avatarOriginal,
                avatarSmall = initiator.avatarSmall,
                post = initiator.post,
                counterpartID = initiator.counterpartId,
                partnerOwnerID = initiator.partnerOwnerId,
                id = initiator.id,
            )

            // The executor gets the same placeholder-birthday handling as the initiator.
            agentDataQueries.insertOrUpdateByShortAgent(
                login = executor.login,
                name = executor.name,
                surname = executor.surname,
                lastName = executor.lastName,
                birthday = if (ticket.executor.birthday == "0001-01-01") null else ticket.executor.birthday,
                phone = executor.phone,
                email = executor.email,
                avatarOriginal = executor.avatarOriginal,
                avatarSmall = executor.avatarSmall,
                post = executor.post,
                counterpartID = executor.counterpartId,
                partnerOwnerID = executor.partnerOwnerId,
                id = executor.id,
            )

            author?.let {
                agentDataQueries.insertOrUpdateByShortAgent(
                    login = author.login,
                    name = author.name,
                    surname = author.surname,
                    lastName = author.lastName,
                    birthday = if (ticket.author?.birthday == "0001-01-01") {
                        null
                    } else {
                        ticket.author?.birthday
                    },
                    phone = author.phone,
                    email = author.email,
                    avatarOriginal = author.avatarOriginal,
                    avatarSmall = author.avatarSmall,
                    post = author.post,
                    counterpartID = author.counterpartId,
                    partnerOwnerID = author.partnerOwnerId,
                    id = author.id,
                )
            }

            // Removes cached file rows the server no longer lists: with stored IDs {a, b, c} and
            // response IDs {b, c, d}, only a is deleted, and b, c and d are upserted below.
            val oldFilesIds = ticketFilesDataQueries.getByTicketIdLoaded(ticketID).executeAsList()
                .map { it.fileId }
            val filesIdsToDelete = oldFilesIds.toSet() - files.map { it.fileId }.toSet()
            filesIdsToDelete.forEach { deletedFileId ->
                ticketFilesDataQueries.deleteByKey("$ticketID-$deletedFileId")
            }

            files.forEach {
                // uploadedAtInMillis parses uploadedAt with the Joda DateTime constructor, which
                // throws for a string it cannot parse as ISO and stops the remaining writes.
                ticketFilesDataQueries.insertOrUpdate(
                    fileId = it.fileId,
                    fileTransferId = it.fileTransferId,
                    transactionId = it.transactionId,
                    ticketId = ticketID,
                    authorId = it.authorId,
                    hash = it.hash,
                    name = it.name,
                    size = it.size,
                    uploadedAt = it.uploadedAt,
                    uploadedAtInMillis = DateTime(it.uploadedAt).millis,
                    previewSize = it.previewSize,
                    previewUrl = it.previewUrl,
                    url = it.url,
                    isExpired = false,
                    filePath = it.filePath,
                    key = "$ticketID-${it.fileId}",
                )
            }

            // Only the initiator's counterpart is stored here; the executor's counterpart was
            // resolved from existing data.
            counterpartDataQueries.insert(counterpartInitiator)
            additionalFieldsForSave?.forEach { additionalField ->
                ticketAdditionalFieldValueDataQueries.insert(
                    ticketAdditionalFieldValueData = additionalField,
                )
            }

            // History is replaced wholesale: existing items are deleted first, so a response with
            // null history leaves the ticket with no cached history.
            ticketHistoryItemsDataQueries.deleteAllById(ticketID)
            historyForSave?.forEach {
                ticketHistoryItemsDataQueries.insert(it)
            }
        }

        // The author field falls back to the unknown agent, and additional values come from the
        // response, empty when it has none.
        return ticketFullEntityFactory.createTicketFullEntity(
            ticket = ticketData,
            channel = ticketChannelEntityFactory.createTicketChannelEntity(channel),
            status = ticketStatusEntityFactory.createTicketStatusEntity(status),
            kind = ticketKindEntityFactory.createTicketKindEntity(kind),
            type = ticketTypeEntityFactory.createTicketTypeEntity(type),
            initiator = initiator,
            counterpartInitiator = counterpartShortEntityFactory.createCounterpartShortEntity(counterpartInitiator),
            executor = executor,
            counterpartExecutor = counterpartExecutor,
            entity = author ?: unknownAgentEntityFactory.create(),
            values = ticket.additionalFields?.map {
                TicketFullEntity.AdditionalFieldValue(id = it.id, value = it.value)
            } ?: emptyList(),
            ticketFiles = files,
        )
    }

    // Loads a full ticket from the local database cache, together with its channel, status, kind,
    // type, author, initiator, executor, counterpart, files and additional field values.
    override suspend fun getFullTicketFromCache(ticketID: String): TicketFullEntity {
        // Builds the full ticket only from cached data. A missing ticket throws
        // EntityNotCreatedException, while a missing channel, status, kind or type throws
        // IllegalStateException; unlike getTicketFromCache there is no fallback to the server.
        val ticketData = dbService.dataDatabase?.ticketsDataQueries?.getTicketById(ticketID)?.executeAsOneOrNull()
            ?: throw EntityNotCreatedException("Ticket with id $ticketID is not found")

        val ticketChannel = ticketChannelEntityFactory.createTicketChannelEntity(
            dbService.dataDatabase?.ticketChannelsDataQueries?.getByChannelID(ticketData.channelID)
                ?.executeAsOneOrNull()
                ?: throw IllegalStateException("Ticket channel with id ${ticketData.channelID} is not found"),
        )

        val ticketStatus = ticketStatusEntityFactory.createTicketStatusEntity(
            dbService.dataDatabase?.ticketStatusesDataQueries?.getByStatusID(ticketData.statusID)
                ?.executeAsOneOrNull()
                ?: throw IllegalStateException("Ticket status with id ${ticketData.statusID} is not found"),
        )

        val ticketKind = ticketKindEntityFactory.createTicketKindEntity(
            dbService.dataDatabase?.ticketKindsDataQueries?.getByKindID(ticketData.kindID)
                ?.executeAsOneOrNull()
                ?: throw IllegalStateException("Ticket kind with id ${ticketData.kindID} is not found"),
        )

        val ticketType = ticketTypeEntityFactory.createTicketTypeEntity(
            dbService.dataDatabase?.ticketTypesDataQueries?.getByTicketTypeID(ticketData.typeID)
                ?.executeAsOneOrNull()
                ?: throw IllegalStateException("Ticket type with id ${ticketData.typeID} is not found"),
        )

        // A null authorID uses the unknown agent; otherwise the agent comes from
        // agentRepository.getAgent.
        val ticketAuthor = ticketData.authorID?.let {
            agentRepository.getAgent(it)
        } ?: unknownAgentEntityFactory.create()

        val additionalFieldValues = dbService.dataDatabase?.ticketAdditionalFieldValueDataQueries?.getByTicketID(
            ticketID,
        )
            ?.executeAsList()
            ?.map {
                TicketFullEntity.AdditionalFieldValue(
                    id = it.fieldID,
                    value = it.fieldValue,
                )
            } ?: emptyList()

        // The same auto-download settings as in loadTicket are applied to the cached file rows,
        // read from the shared database without a null check.
        val autoDownloadFileSize =
            dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadFileSize().executeAsOne().toInt()
        val isAutoDownloadEnabled = dbService.sharedDatabase.prefsGlobalDataQueries.getAutoDownloadInTicketsEnabled()
            .executeAsOne()

        // File entities are built from cached rows only, in the order getByTicketId returns them;
        // a null database gives no files.
        val ticketFiles = dbService.dataDatabase?.ticketFilesDataQueries?.getByTicketId(ticketID)
            ?.executeAsList()
            ?.map {
                ticketFileEntityFactory.createTicketFileEntity(
                    fileData = it,
                    autoDownloadFileSize = autoDownloadFileSize,
                    isAutoDownloadEnabled = isAutoDownloadEnabled,
                )
            }
            ?: emptyList()

        return ticketFullEntityFactory.createTicketFullEntity(
            ticket = ticketData,
            channel = ticketChannel,
            status = ticketStatus,
            kind = ticketKind,
            type = ticketType,
            initiator = agentRepository.getAgentShort(ticketData.initiatorID) ?: unknownAgentEntityFactory.create(),
            counterpartInitiator = counterpartRepository.getCounterpartShort(ticketData.counterpartInitiatorID),
            executor = agentRepository.getAgentShort(ticketData.executorID) ?: unknownAgentEntityFactory.create(),
            counterpartExecutor = getExecutorCounterpart(ticketData.executorID),
            entity = ticketAuthor,
            values = additionalFieldValues,
            ticketFiles = ticketFiles,
        ) ?: throw EntityNotCreatedException("Ticket with id $ticketID is not found")
    }

    // Searches initiator counterparts on the server, saves or updates each through
    // counterpartRepository, one call per counterpart, and returns short entities in server order
    // built from the response.
    override suspend fun getInitiatorCounterparts(
        query: String,
        supportLineID: String?
    ): List<CounterpartShortEntity> {
        val counterparts = connectApiService.getTicketInitiatorCounterparts(query, supportLineID)

        return counterparts.map { counterpart ->
            counterpartRepository.saveOrUpdateCounterpart(
                id = counterpart.id,
                shortName = counterpart.shortName,
                brandName = counterpart.brandName,
                nameOfRegion = counterpart.nameOfRegion
            )

            CounterpartShortEntity(
                id = counterpart.id,
                shortName = counterpart.shortName,
                brandName = counterpart.brandName,
                regionName = counterpart.nameOfRegion
            )
        }
    }

    // Sends an edit request and returns the ticket ID with the transaction ID the server gives
    // back; nothing is cached here. Additional field pairs become id and value requests, and a
    // null list stays null.
    override suspend fun editTicket(
        ticketID: String,
        transactionID: String,
        channelID: String?,
        statusID: String?,
        executorID: String?,
        kindID: String?,
        typeID: String?,
        summary: String?,
        duration: Int,
        description: String?,
        result: String?,
        priority: TicketPriority?,
        deadline: String?,
        additionalFields: List<Pair<String, String>>?
    ): EditTicketEntity {
        val ticketAdditionalFields =
            additionalFields?.map { TicketAdditionalFieldRequest(it.first, it.second) }

        // Arguments are positional, so their order must match the EditTicketRequest constructor;
        // here summary precedes description, and duration follows description.
        val body = EditTicketRequest(
            ticketID,
            transactionID,
            channelID,
            statusID,
            executorID,
            kindID,
            typeID,
            summary,
            description,
            duration,
            result,
            priority,
            deadline,
            ticketAdditionalFields
        )

        val editTicket = connectApiService.editTicket(body)
        return EditTicketEntity(editTicket.id, editTicket.transactionID)
    }

    // Builds history entities from cached items. Author IDs are gathered into a set, skipping the
    // unknown-author marker, and fetched in one repository call. Items whose author is the marker
    // or was not found get the unknown agent, and the output keeps the query's order.
    override suspend fun getTicketHistory(ticketID: String): List<TicketHistoryItemEntity> {
        val database = dbService.dataDatabase
        val temporalHistory = database?.ticketHistoryItemsDataQueries
            ?.getForTicket(ticketID)
            ?.executeAsList()
            ?: listOf()

        val historyItems = mutableListOf<TicketHistoryItemEntity>()
        val authorIDToAgentCache = hashMapOf<String, AgentShortEntity>()
        val messagesAuthorIDs = hashSetOf<String>()
        for (item in temporalHistory) {
            // The nil UUID marks items without a known author
            if (item.authorID == "00000000-0000-0000-0000-000000000000")
                continue

            messagesAuthorIDs.add(item.authorID)
        }

        // The repository call is skipped when there is no author to look up; a null result is
        // treated as no agents.
        if (messagesAuthorIDs.isNotEmpty()) {
            val authors = agentRepository.getShortAgents(messagesAuthorIDs)
            for (author in authors.orEmpty()) {
                authorIDToAgentCache[author.id] = author
            }
        }

        for (historyItem in temporalHistory) {
            val authorIDToAgentCache = authorIDToAgentCache[historyItem.authorID]

            historyItems.add(
                ticketHistoryItemEntityFactory.createTicketHistoryItemEntity(
                    entity = authorIDToAgentCache ?: unknownAgentEntityFactory.create(),
                    data = historyItem
                )
            )
        }
        return historyItems
    }

    // Deletes the cached tickets of one support line; a null database makes this a no-op.
    override suspend fun removeSupportLineTickets(supportLineID: String) {
        val database = dbService.dataDatabase
        database?.ticketsDataQueries?.removeBySupportLine(supportLineID)
    }

    // Converts the four reference rows and both counterpart rows to entities and passes them with
    // the agents to the ticket factory; writeTicketsToCache is its caller.
    private fun createTicketEntity(
        ticket: TicketsData,
        ticketChannel: TicketChannelsData,
        ticketStatus: TicketStatusesData,
        ticketKind: TicketKindsData,
        ticketType: TicketTypesData,
        initiator: AgentShortEntity,
        counterpartInitiator: CounterpartData,
        executor: AgentShortEntity,
        counterpartExecutor: CounterpartData
    ): TicketEntity {
        return ticketEntityFactory.createTicketEntity(
            ticket = ticket,
            channel = ticketChannelEntityFactory.createTicketChannelEntity(ticketChannel),
            status = ticketStatusEntityFactory.createTicketStatusEntity(ticketStatus),
            kind = ticketKindEntityFactory.createTicketKindEntity(ticketKind),
            type = ticketTypeEntityFactory.createTicketTypeEntity(ticketType),
            initiator = initiator,
            counterpartInitiator = counterpartShortEntityFactory.createCounterpartShortEntity(
                counterpartInitiator
            ),
            executor = executor,
            counterpartExecutor = counterpartShortEntityFactory.createCounterpartShortEntity(
                counterpartExecutor
            )
        )
    }

    // Turns API responses into entities and then caches them. @Synchronized holds the repository's
    // monitor, so two calls on the same instance never interleave their map building and database
    // writes. The entities are built first, so a cache failure, logged at info level and
    // swallowed, still returns them.
    @Synchronized
    private fun writeTicketsToCache(
        ticketsResponse: List<TicketResponse>
    ): List<TicketEntity> {
        val parsedTicketData = ticketsResponse.map { data -> parseTicketResponse(data) }

        val ticketDataList = parsedTicketData.map { data -> data.ticketData }

        // Reference rows are de-duplicated by ID with associateBy, the later ticket's row winning,
        // so ten tickets sharing one channel produce a single channel insert.
        val ticketChannelsMap = parsedTicketData.associateBy({ it.channelData.id },
            { it.channelData }).toMutableMap()

        val ticketStatusesMap = parsedTicketData.associateBy({ it.statusesData.id },
            { it.statusesData }).toMutableMap()

        val ticketKindsMap = parsedTicketData.associateBy({ it.kindData.id },
            { it.kindData }).toMutableMap()

        val ticketTypesMap = parsedTicketData.associateBy({ it.typeData.id },
            { it.typeData }).toMutableMap()

        // Agents and counterparts gathered across all tickets, keyed by ID so each is written
        // once; a later ticket overwrites an earlier entry with the same ID.
        val ticketEntitiesMap = mutableMapOf<String, AgentShortEntity>()
        val shortCounterpartsMap = mutableMapOf<String, CounterpartData>()

        val ticketEntity = ticketsResponse.mapIndexed { index, ticketResponse ->

            val filledInitiator = agentShortEntityFactory.createAgentShortEntity(
                agentResponse = ticketResponse.initiator
            ).apply {
                ticketEntitiesMap[this.id] = this
            }

            val filledExecutor = agentShortEntityFactory.createAgentShortEntity(
                agentResponse = ticketResponse.executor
            ).apply {
                ticketEntitiesMap[this.id] = this
            }

            val initiatorCounterpart = CounterpartData(
                id = ticketResponse.counterpartInitiator.id,
                shortName = ticketResponse.counterpartInitiator.shortName,
                brandName = ticketResponse.counterpartInitiator.brandName,
                regionName = ticketResponse.counterpartInitiator.nameOfRegion,
            ).apply {
                shortCounterpartsMap[this.id] = this
            }

            // Runs once per ticket and may call the agent and counterpart repositories each time;
            // failures come back as the unknown counterpart.
            val executorCounterpartData = getExecutorCounterpart(
                executorId = ticketResponse.executor.id
            )

            val executorCounterpart = CounterpartData(
                id = executorCounterpartData.id,
                shortName = executorCounterpartData.shortName,
                brandName = executorCounterpartData.brandName,
                regionName = executorCounterpartData.regionName,
            ).apply {
                shortCounterpartsMap[this.id] = this
            }

            // index lines up parsedTicketData with ticketsResponse, because the parsed list was
            // mapped from the same list in the same order.
            createTicketEntity(
                ticket = parsedTicketData[index].ticketData,
                ticketChannel = parsedTicketData[index].channelData,
                ticketStatus = parsedTicketData[index].statusesData,
                ticketKind = parsedTicketData[index].kindData,
                ticketType = parsedTicketData[index].typeData,
                initiator = filledInitiator,
                counterpartInitiator = initiatorCounterpart,
                executor = filledExecutor,
                counterpartExecutor = executorCounterpart
            )
        }

        try {
            val db = dbService.dataDatabase

            // The database is captured once in db and passed to the helper, so every write goes
            // through the instance the transaction was opened on. A null database skips caching
            // entirely.
            db?.transaction {
                writeTicketsCacheInTransaction(
                    tickets = ticketDataList,
                    ticketChannels = ticketChannelsMap,
                    ticketStatuses = ticketStatusesMap,
                    ticketKinds = ticketKindsMap,
                    ticketTypes = ticketTypesMap,
                    agents = ticketEntitiesMap,
                    shortCounterparts = shortCounterpartsMap,
                    database = db,
                    transaction = this
                )
            }
        } catch (e: Exception) {
            logService.info(
                "TicketsRepository",
                "Can't save tickets to cache!"
            )
        }

        return ticketEntity
    }

    // Falls back to an unknown counterpart when the executor or its counterpart can't be resolved
    private fun getExecutorCounterpart(executorId: String): CounterpartShortEntity {
        return try {
            val executor = agentRepository.getAgent(executorId)
            counterpartRepository.getCounterpartShort(executor.counterpartEntity.id)
        } catch (e: Exception) {
            UnknownCounterpartEntity()
        }
    }

    // Returns the statuses getNotFinishedStatuses selects, the same set
    // getNotFinishedTicketsByIDsFromDB filters by; empty with no database.
    override suspend fun getNotFinishedStatusesList(): List<TicketStatusEntity> {
        return dbService.dataDatabase
            ?.ticketStatusesDataQueries
            ?.getNotFinishedStatuses()
            ?.executeAsList()
            ?.map { ticketStatusEntityFactory.createTicketStatusEntity(it) }
            ?: emptyList()
    }

    // The count comes back as Long and is narrowed to Int; no row or a null database gives 0.
    override suspend fun getNotFinishedMyTicketsCount(initiatorId: String) =
        dbService.dataDatabase
            ?.ticketsDataQueries
            ?.getNotFinishedMyTicketsCount(initiatorId)
            ?.executeAsOneOrNull()
            ?.toInt()
            ?: 0

    // Same narrowing and zero fallback as getNotFinishedMyTicketsCount, counted by executor
    // instead of initiator.
    override suspend fun getNotFinishedOpenTicketsCount(executorID: String) =
        dbService.dataDatabase
            ?.ticketsDataQueries
            ?.getNotFinishedOpenTicketsCount(executorID)
            ?.executeAsOneOrNull()
            ?.toInt()
            ?: 0

    // Selects types by owner through getTypesByOwnerId; empty when there is no database.
    override fun getTicketTypesByOwnerId(ownerId: String): List<TicketTypeEntity> {
        return dbService.dataDatabase
            ?.ticketTypesDataQueries
            ?.getTypesByOwnerId(ownerId)
            ?.executeAsList()
            ?.map { ticketTypeEntityFactory.createTicketTypeEntity(it) }
            ?: emptyList()
    }

    // Null when the ticket is not cached or the database is null.
    override fun getTicketOwnerByTicketId(ticketId: String): String? {
        return dbService.dataDatabase
            ?.ticketsDataQueries
            ?.getTicketOwnerByTicketId(ticketId)
            ?.executeAsOneOrNull()
    }

    override suspend fun writeTicketMessageToCache(
        messageId: String,
        ticketId: String,
        authorId: String,
        messageTime: String,
        messageTimeMillis: Long,
        text: String,
        status: String,
        state: String
    ): TicketMessageEntity {
        // Messages cached here are stored as unread.
        val messageData = TicketMessageData(
            messageId = messageId,
            authorId = authorId,
            ticketId = ticketId,
            text = text,
            messageTime = messageTime,
            messageTimeMillis = messageTimeMillis,
            status = status,
            state = state,
            isRead = 0
        )

        dbService.dataDatabase?.ticketMessageDataQueries?.insert(messageData)

        // The returned entity is tagged USER_MESSAGE, as is every message entity built in this
        // class.
        return ticketMessageEntityFactory.createTicketMessageEntity(
            messageData = messageData,
            ticketEventType = TicketEventType.USER_MESSAGE
        )
    }

    // Replaces the text and sets the state to EDITED in one query; updateTextMessage has the same
    // effect through the updateText query.
    override suspend fun editTicketMessage(
        messageId: String,
        text: String
    ) {
        dbService.dataDatabase?.ticketMessageDataQueries?.editMessage(
            text = text,
            state = MessageState.EDITED.value,
            messageId = messageId
        )
    }

    // Marks a ticket read locally: stores the read time, zeroes the unread count, clears the
    // important-event flag, then removes the ticket from the unread list. The two writes are
    // separate, not in one transaction.
    override suspend fun readMessagesInTicket(ticketId: String, readTime: Long) {
        dbService.dataDatabase?.ticketsDataQueries?.updateLastReadTimeAndUnreadCount(
            lastReadTime = readTime,
            unreadCount = 0,
            hasImportantEvents = false,
            id = ticketId
        )

        dbService.dataDatabase?.unreadTicketsDataQueries?.readTicket(ticketId)
    }

    // Sets the message state to DELETED through removeMessage.
    override suspend fun removeTicketMessage(messageId: String) {
        dbService.dataDatabase?.ticketMessageDataQueries?.removeMessage(
            state = MessageState.DELETED.value,
            messageId = messageId
        )
    }

    // Returns the first ID getAll yields, or null when the unread list is empty or the database is
    // null; which ticket comes first depends on the query's ordering.
    override fun getOldestUnreadTicketId(): String? {
        return dbService.dataDatabase?.unreadTicketsDataQueries?.getAll()?.executeAsList()?.firstOrNull()
    }

    // Sends a ticket message synchronously and, once the send returns, marks it IS_SENT. The
    // trimmed text goes into both the TicketReplica extension and the body. The returned stanza is
    // parsed back through FentenoXmppFabric, and the ID marked sent is the one read from that
    // parsed replica.
    override suspend fun sendTextXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageEntity: TicketMessageEntity,
        ticketId: String,
    ) {
        val message = xmppService.sendMessageSync(
            to = jid,
            type = Message.Type.chat,
            extensions = arrayOf<FentenoXmppExt>(
                TicketReplica(
                    messageId = messageEntity.messageId,
                    ticketId = ticketId,
                    authorId = currentUserEntity.id,
                    text = messageEntity.text.trim()
                )
            ),
            body = messageEntity.text.trim()
        )

        // The as casts throw ClassCastException when the send result is not a Message or the
        // parsed instance is not a TicketReplica, and setMessageIsSent is then not reached.
        val messageInstance = FentenoXmppFabric.getMessageInstance(
            message = message as Message,
            logService = logService
        )

        val messageFromXmpp = messageInstance as TicketReplica

        setMessageIsSent(messageFromXmpp.messageId)
    }

    override suspend fun sendEditXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageId: String,
        text: String,
        ticketId: String
    ) {
        // Sends the edit synchronously with trimmed text in both the extension and the body; the
        // cache is not changed here.
        xmppService.sendMessageSync(
            jid,
            Message.Type.chat,
            arrayOf<FentenoXmppExt>(TicketReplicaEdit(messageId, ticketId, currentUserEntity.id, text.trim())),
            text.trim()
        )
    }
    
    override suspend fun sendRemoveXmppMessage(
        jid: String,
        currentUserEntity: CurrentUserEntity,
        messageId: String,
        ticketId: String
    ) {
        // The remove notice carries only the extension, with no body text.
        xmppService.sendMessageSync(
            jid,
            Message.Type.chat,
            arrayOf<FentenoXmppExt>(TicketReplicaRemove(messageId, ticketId, currentUserEntity.id))
        )
    }
    
    // Marks the ticket read locally first, then announces the read time to the current user's own
    // JID without waiting. With no time given the current UTC time is used, and the same instant
    // is stored in millis and sent as a formatted string.
    override suspend fun sendReadMark(ticketId: String, time: DateTime?) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        
        val lastReadTime = time ?: DateTime.now().withZone(DateTimeZone.UTC)
        
        readMessagesInTicket(ticketId, lastReadTime.millis)
        
        xmppService.sendMessageAsync(
            currentUserEntity.xmppJid,
            Message.Type.chat,
            arrayOf<FentenoXmppExt>(
                TicketReplicaRead(
                    currentUserEntity.id,
                    ticketId,
                    lastReadTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: ""
                )
            )
        )
    }
    
    override fun setMessageIsSent(messageId: String) {
        // The status is written as the literal IS_SENT string.
        dbService.dataDatabase?.ticketMessageDataQueries?.updateMessageStatus("IS_SENT", messageId)
    }
    
    // Throws EntityNotCreatedException when the message is not cached or the database is null.
    override fun getTicketMessageFromCache(messageId: String): TicketMessageEntity =
        dbService.dataDatabase?.ticketMessageDataQueries?.getTicketMessage(messageId)
            ?.executeAsOneOrNull()?.let {
                ticketMessageEntityFactory.createTicketMessageEntity(it, TicketEventType.USER_MESSAGE)
            } ?: throw EntityNotCreatedException("Ticket message with id = $messageId not created!")
    
    // Finds the history item linked to a message; a missing item throws, while a missing author
    // falls back to the unknown agent.
    override suspend fun getHistoryItemByMessageId(ticketId: String, messageId: String): TicketHistoryItemEntity {
        val item = dbService.dataDatabase?.ticketHistoryItemsDataQueries?.getHistoryItemByMessageId(ticketId, messageId)
            ?.executeAsOneOrNull() ?: throw EntityNotCreatedException("Ticket message with id = $messageId not created!")
        return (agentRepository.getAgentShort(item.authorID) ?: unknownAgentEntityFactory.create()).let {
            ticketHistoryItemEntityFactory.createTicketHistoryItemEntity(it, item)
        }
    }
    
    // Returns the messages getInProgressMessages selects as USER_MESSAGE entities; empty with no
    // database.
    override fun getInProgressMessages(): List<TicketMessageEntity> =
        dbService.dataDatabase?.ticketMessageDataQueries?.getInProgressMessages()?.executeAsList()?.map {
            ticketMessageEntityFactory.createTicketMessageEntity(it, TicketEventType.USER_MESSAGE)
        } ?: emptyList()
    
    // A null database reads as the message not existing.
    override fun checkTextMessageExist(messageId: String): Boolean =
        dbService.dataDatabase?.ticketMessageDataQueries?.getTicketMessage(messageId)
            ?.executeAsOneOrNull() != null
    
    // 0 when the ticket or database is missing, the same value loadTicketEntity stores for an
    // absent read time.
    override suspend fun getTicketLastReadTime(ticketId: String): Long =
        dbService.dataDatabase?.ticketsDataQueries?.getTicketLastReadTime(ticketId)
            ?.executeAsOneOrNull() ?: 0L

    // Arguments are passed by position to updateText: text, then state, then message ID.
    override suspend fun updateTextMessage(messageId: String, text: String) {
        dbService.dataDatabase?.ticketMessageDataQueries?.updateText(
            text,
            MessageState.EDITED.value,
            messageId
        )
    }

    // Counts the tickets in the unread list, while getUnreadTicketsEvents sums the per-ticket
    // unread counters, so the two numbers can differ.
    override fun getUnreadTicketCount(): Int =
        dbService.dataDatabase?.unreadTicketsDataQueries?.getUnreadCount()?.executeAsOneOrNull()?.toInt() ?: 0
    
    // SQL SUM over no rows is null, so an empty table, like a null database, yields 0.
    override fun getUnreadTicketsEvents(): Int =
        dbService.dataDatabase?.ticketsDataQueries?.getTotalUnreadTicketEvents()?.executeAsOneOrNull()?.SUM?.toInt() ?: 0
    
    // Adds the ticket to the unread list; removeTicketFromUnreadList and readMessagesInTicket take
    // it out again through readTicket.
    override fun setTicketToUnreadList(ticketId: String) {
        dbService.dataDatabase?.unreadTicketsDataQueries?.insert(UnreadTicketsData(ticketId))
    }
    
    override fun removeTicketFromUnreadList(ticketId: String) {
        dbService.dataDatabase?.unreadTicketsDataQueries?.readTicket(ticketId)
    }
    
    override fun getUnreadCountForTicket(ticketId: String): Int =
        dbService.dataDatabase?.ticketsDataQueries?.getUnreadCount(ticketId)?.executeAsOneOrNull()?.toInt() ?: 0
    
    override fun setUnreadCountToTicket(ticketId: String, count: Int) {
        // The count is widened to Long for the column; nothing else about the ticket changes.
        dbService.dataDatabase?.ticketsDataQueries?.setUnreadCount(count.toLong(), ticketId)
    }
    
    override fun setTicketUpdateTime(ticketId: String, updateTime: Long) {
        // Writes the update time directly, without the other columns that updateTicketData can
        // change.
        dbService.dataDatabase?.ticketsDataQueries?.setUpdateTime(updateTime, ticketId)
    }
    
    // The stored flag is nullable; only an explicit true counts, and null, a missing ticket or no
    // database read as false.
    override fun ticketHasImportantMessage(ticketId: String): Boolean =
        dbService.dataDatabase?.ticketsDataQueries?.ticketHasImportantMessage(ticketId)
            ?.executeAsOneOrNull()
            ?.let { it == true } ?: false
    
    override fun setImportantEventToTicket(ticketId: String, value: Boolean) {
        dbService.dataDatabase?.ticketsDataQueries?.setImportantEvent(value, ticketId)
    }

    // For each category present in the response, maps server items to rows, inserts each row and
    // appends the entity built from that row to the caller's list. A null category is skipped and
    // its list stays empty. The inserts run inside the caller's transaction.
    private fun loadAndSaveDataTransaction(
        ticketsDataResponse: TicketDataResponse,
        channelEntities: MutableList<TicketChannelEntity>,
        kindEntities: MutableList<TicketKindEntity>,
        statusEntities: MutableList<TicketStatusEntity>,
        typeEntities: MutableList<TicketTypeEntity>,
        transaction: TransactionWithoutReturn
    ) {
        // onEach inserts each row while passing it on, so the entity list is built from exactly
        // the rows stored.
        ticketsDataResponse.channels?.let { channels ->
            channelEntities.addAll(
                channels.map {
                    TicketChannelsData(
                        id = it.id,
                        ownerID = it.ownerID,
                        name = it.name,
                        type = it.type,
                        isDefault = it.isDefault,
                        isDeleted = it.isDeleted
                    )
                }.onEach {
                    dbService.dataDatabase?.ticketChannelsDataQueries?.insert(it)
                }.map {
                    ticketChannelEntityFactory.createTicketChannelEntity(it)
                }
            )
        }

        ticketsDataResponse.kinds?.let { kinds ->
            kindEntities.addAll(
                kinds.map {
                    TicketKindsData(
                        id = it.id,
                        ownerID = it.ownerID,
                        name = it.name,
                        description = it.description,
                        isDeleted = it.isDeleted,
                        typeIDs = it.typeIDs?.toHashSet() ?: hashSetOf(),
                        supportLineIDs = it.supportLineIDs?.toHashSet() ?: hashSetOf()
                    )
                }.onEach {
                    dbService.dataDatabase?.ticketKindsDataQueries?.insert(it)
                }.map {
                    ticketKindEntityFactory.createTicketKindEntity(it)
                }
            )
        }

        ticketsDataResponse.statuses?.let { statuses ->
            statusEntities.addAll(
                statuses.map {
                    TicketStatusesData(
                        id = it.id,
                        ownerID = it.ownerID,
                        name = it.name,
                        type = it.type,
                        nextStatusesIDs = it.nextStatusesIDs?.toHashSet() ?: hashSetOf(),
                        nextStatusesForReceiverIDs = it.nextStatusesForReceiverIDs?.toHashSet() ?: hashSetOf(),
                        isDeleted = it.isDeleted
                    )
                }.onEach {
                    dbService.dataDatabase?.ticketStatusesDataQueries?.insert(it)
                }.map {
                    ticketStatusEntityFactory.createTicketStatusEntity(it)
                }
            )
        }

        ticketsDataResponse.types?.let { types ->
            typeEntities.addAll(
                types.map {
                    TicketTypesData(
                        id = it.id,
                        ownerID = it.ownerID,
                        name = it.name,
                        additionalFields = it.additionalFields?.map { ticketAdditionalField ->
                            TicketDbAdditionalField(
                                id = ticketAdditionalField.id,
                                name = ticketAdditionalField.name,
                                hint = ticketAdditionalField.hint,
                                isVisible = ticketAdditionalField.isVisible
                            )
                        } ?: listOf(),
                        isDeleted = it.isDeleted
                    )
                }.onEach {
                    dbService.dataDatabase?.ticketTypesDataQueries?.insert(it)
                }.map {
                    ticketTypeEntityFactory.createTicketTypeEntity(it)
                }
            )
        }
    }

    // Every ID in a custom query is bound through a "?" placeholder.
    private fun toQueryPlaceholder(id: String): CharSequence = "?"

    // Reads rows until the cursor is exhausted. An IllegalArgumentException from the translator
    // stops reading but keeps the rows already read, so the result may hold only the first part of
    // the query's rows.
    private fun toTicketsQueryResult(cursor: SqlCursor): QueryResult<List<TicketsData>> {
        val ticketsDB = mutableListOf<TicketsData>()
        try {
            while (cursor.next().value) {
                ticketsDB.add(TicketsDataTranslator.toData(cursor))
            }
        } catch (e: IllegalArgumentException) {
            logService.error("TicketsRepository", "Can't create TicketsData from custom query")
        }
        // QueryResult.Value carries the list as an already computed result.
        return QueryResult.Value(ticketsDB)
    }

    // Adds the ID to the fetched row's supportLineIDs set in place, then inserts the changed row
    // again.
    private fun addSupportLineToTicketKindTransaction(
        ticketKindID: String,
        supportLineID: String,
        transaction: TransactionWithoutReturn
    ) {
        (dbService.dataDatabase?.ticketKindsDataQueries?.getByKindID(
            ticketKindID
        )?.executeAsOneOrNull())?.let {
            it.supportLineIDs
                .add(supportLineID)
            dbService.dataDatabase?.ticketKindsDataQueries?.insert(it)
        }
    }

    // Removes the ID from the fetched row's set in place and inserts the row again, even when the
    // ID was absent.
    private fun removeSupportLineFromTicketKindTransaction(
        ticketKindID: String,
        supportLineID: String,
        transaction: TransactionWithoutReturn
    ) {
        (dbService.dataDatabase?.ticketKindsDataQueries?.getByKindID(
            ticketKindID
        )?.executeAsOneOrNull())?.let {
            it.supportLineIDs
                .remove(supportLineID)
            dbService.dataDatabase?.ticketKindsDataQueries?.insert(it)
        }
    }

    private fun addTicketTypeToTicketKindTransaction(
        ticketKindID: String,
        ticketTypeID: String,
        transaction: TransactionWithoutReturn
    ) {
        (dbService.dataDatabase?.ticketKindsDataQueries?.getByKindID(
            ticketKindID
        )?.executeAsOneOrNull())?.let {
            // Changes the row's typeIDs set in place before inserting it again.
            it.typeIDs.add(ticketTypeID)
            dbService.dataDatabase?.ticketKindsDataQueries?.insert(it)
        }
    }

    private fun removeTicketTypeFromTicketKindTransaction(
        ticketKindID: String,
        ticketTypeID: String,
        transaction: TransactionWithoutReturn
    ) {
        (dbService.dataDatabase?.ticketKindsDataQueries?.getByKindID(
            ticketKindID
        )?.executeAsOneOrNull())?.let {
            // Removes the type ID in place; an ID that was not present leaves the set as it was.
            it.typeIDs.remove(ticketTypeID)
            dbService.dataDatabase?.ticketKindsDataQueries?.insert(it)
        }
    }

    // Null arguments keep the stored ticket's values; a missing ticket is an error.
    private fun applyTicketUpdate(
        ticketID: String,
        transactionID: String?,
        updateTime: Long?,
        channelID: String?,
        statusID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        description: String?,
        summary: String?,
        result: String?,
        deadline: String?,
        priority: String?,
        duration: Int,
        roomAdditionalFields: List<TicketAdditionalFieldValueData>?,
    ) = (dbService.dataDatabase?.ticketsDataQueries?.getTicketById(ticketID)?.executeAsOneOrNull()
        ?: throw IllegalStateException()).run {
        // copy keeps every stored value whose argument is null, except duration, which is always
        // replaced; a null statusID with stored status s1 keeps s1.
        val updatedData =
            copy(
                transactionID = transactionID ?: this.transactionID,
                updateTime = updateTime ?: this.updateTime,
                channelID = channelID ?: this.channelID,
                statusID = statusID ?: this.statusID,
                kindID = kindID ?: this.kindID,
                typeID = typeID ?: this.typeID,
                executorID = executorID ?: this.executorID,
                description = description ?: this.description,
                summary = summary ?: this.summary,
                priority = priority ?: this.priority,
                duration = duration.toLong(),
                deadline = deadline ?: this.deadline,
                result = result ?: this.result,
            )

        // The ticket row and any additional field values are written in one transaction; the
        // ticket row is read before it, outside the transaction.
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.ticketsDataQueries?.insert(updatedData)
            roomAdditionalFields?.forEach { field ->
                dbService.dataDatabase?.ticketAdditionalFieldValueDataQueries?.insert(field)
            }
        }
    }

    // Writes the filter row under TICKETS_FILTER_KEY with statuses as a HashSet, without the
    // delete that saveFilter runs first.
    private fun saveFilterInTransaction(
        sortBy: TicketsSort,
        priorityFilter: TicketPriorityFilter,
        statuses: Collection<String>,
        dateFrom: Long?,
        dateTo: Long?,
        supportLineID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        initiatorID: String?,
        transaction: TransactionWithoutReturn,
    ) = dbService.dataDatabase
        ?.ticketsFilterDataQueries
        ?.insert(
            TicketsFilterData(
                primaryKey = TICKETS_FILTER_KEY,
                sortBy = sortBy.name,
                priorityFilter = priorityFilter.name,
                dateFrom = dateFrom,
                dateTo = dateTo,
                supportLineID = supportLineID,
                kindID = kindID,
                typeID = typeID,
                executorID = executorID,
                initiatorID = initiatorID,
                statuses = statuses.toHashSet(),
            ),
        )

    // Writes tickets first, then channels, statuses, kinds, types, agents and counterparts, all
    // through the passed database inside the caller's transaction. Statuses go through
    // insertOrIgnore, while the other tables use insert or insertOrUpdateByShortAgent.
    private fun writeTicketsCacheInTransaction(
        tickets: List<TicketsData>,
        ticketChannels: Map<String, TicketChannelsData>,
        ticketStatuses: Map<String, TicketStatusesData>,
        ticketKinds: Map<String, TicketKindsData>,
        ticketTypes: Map<String, TicketTypesData>,
        agents: Map<String, AgentShortEntity>,
        shortCounterparts: Map<String, CounterpartData>,
        database: DataDatabase,
        transaction: TransactionWithoutReturn,
    ) {
        tickets.forEach { ticket ->
            database.ticketsDataQueries.insert(ticket)
        }
        ticketChannels.values.forEach { ticketChannel ->
            database.ticketChannelsDataQueries.insert(ticketChannel)
        }
        ticketStatuses.values.forEach { ticketStatus ->
            database.ticketStatusesDataQueries.insertOrIgnore(ticketStatus)
        }
        ticketKinds.values.forEach { ticketKind ->
            database.ticketKindsDataQueries.insert(ticketKind)
        }
        ticketTypes.values.forEach { ticketType ->
            database.ticketTypesDataQueries.insert(ticketType)
        }
        // The birthday is turned into text with the yyyy-MM-dd pattern through dateTimeLocaleUtils
        // before storage.
        agents.values.forEach { agent ->
            database.agentDataQueries.insertOrUpdateByShortAgent(
                login = agent.login,
                name = agent.name,
                surname = agent.surname,
                lastName = agent.lastName,
                birthday =
                    dateTimeLocaleUtils.dateTimeToLocalizedString(
                        agent.birthday,
                        "yyyy-MM-dd",
                    ),
                phone = agent.phone,
                email = agent.email,
                avatarOriginal = agent.avatarOriginal,
                avatarSmall = agent.avatarSmall,
                post = agent.post,
                counterpartID = agent.counterpartId,
                partnerOwnerID = agent.partnerOwnerId,
                id = agent.id,
            )
        }
        // Counterparts include both the initiator and executor entries gathered in
        // writeTicketsToCache.
        shortCounterparts.values.forEach { counterpart ->
            database.counterpartDataQueries.insert(counterpart)
        }
    }
}
