package com.fenteno.desktop.core.data.repositories.tickets

import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsData
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity
import com.fenteno.desktop.app.entities.counterparts.UnknownCounterpartEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.core.data.factory.TicketChannelEntityFactory
import com.fenteno.desktop.core.data.factory.TicketEntityFactory
import com.fenteno.desktop.core.data.factory.TicketKindEntityFactory
import com.fenteno.desktop.core.data.factory.TicketStatusEntityFactory
import com.fenteno.desktop.core.data.factory.TicketTypeEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.logger.ILogService

class TicketsRepository(
  private val dbService: DatabaseService,
  private val agentRepository: IAgentRepository,
  private val counterpartRepository: ICounterpartRepository,
  private val ticketChannelEntityFactory: TicketChannelEntityFactory,
  private val ticketKindEntityFactory: TicketKindEntityFactory,
  private val ticketStatusEntityFactory: TicketStatusEntityFactory,
  private val ticketTypeEntityFactory: TicketTypeEntityFactory,
  private val ticketEntityFactory: TicketEntityFactory,
  private val logService: ILogService,
  private val unknownAgentEntityFactory: UnknownAgentEntity.Factory,
) : ITicketsRepository {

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
    // Values must be added in the same order as the matching "?" placeholders in queryBuilder,
    // join clause first.
    val queryValues = mutableListOf<Any?>()

    //Search query parse
    val join = if (searchQuery.isNullOrEmpty()) {
      ""
    } else {
      // Eight placeholders here, matched by the eight identical values added below. Adding or
      // removing a column means changing both.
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
      // Escapes LIKE wildcards to match ESCAPE '\'. For example, "50%" becomes the pattern
      // "%50\%%", so the user's % is matched literally.
      val fixedSearchQuery = searchQuery.replace("%", "\\%").replace("_", "\\_")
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

    if (statusIDs.isNotEmpty()) {
      // joinToString uses ", " by default. Three ids give "statusID IN(?, ?, ?)". An empty
      // collection adds no status filter at all.
      queryBuilder.add("statusID IN(${statusIDs.joinToString { "?" }})")
      queryValues.addAll(statusIDs)
    }
    if (supportLineID != null) {
      // Qualified because supportLineData, joined below, also has a supportLineID column.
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
      // Priority is compared by enum name.
      queryValues.add(priority.name)
    }
    if (isShadowing != null) {
      queryBuilder.add("isShadowing = ?")
      // The Boolean is bound as 1 or 0.
      queryValues.add(if (isShadowing) 1 else 0)
    }
    // sortName comes only from these fixed strings, so it can be interpolated into the SQL text.
    val sortName = when (sort) {
      TicketsSort.UPDATE -> "updateTime"
      TicketsSort.CREATION -> "creationTime"
    }
    // ORDER BY and LIMIT ride on the last AND condition, so this must stay the final entry in
    // queryBuilder. It also keeps WHERE from being empty when no other filter is set.
    queryBuilder.add("$sortName BETWEEN ? AND ? ORDER BY $sortName DESC LIMIT ?")
    queryValues.add(startDate)
    queryValues.add(endDate)
    queryValues.add(limit)
    // supportLineType.value is inlined into the query text rather than bound as a parameter.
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

    // Only IllegalArgumentException is caught, which yields an empty result. Any other exception
    // propagates to the caller.
    val tickets: List<TicketsData> = try {
      dbService.executeCustomSqlQuery(query, queryValues) { cursor -> this.ticketsFromCursor(cursor) }.value
    } catch (ex: IllegalArgumentException) {
      logService.error("TicketsRepository", "Load tickets from cash was failed: $ex")
      listOf()
    }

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
      // One getAgent call per ticket, repeated for duplicate executors, just to collect the
      // executor's counterpart id.
      val executor = agentRepository.getAgent(it)
      shortCounterpartIDs.add(executor.counterpartEntity.id)
    }


    ticketChannelsID.toList().forEach {
      // If dataDatabase is null, nothing is found here, and every ticket is later dropped for a
      // missing channel.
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

    agentRepository.getShortAgents(shortAgentIDs).forEach {
      shortAgentsEntities[it.id] = it
    }

    counterpartRepository.getShortCounterparts(shortCounterpartIDs.toList()).forEach {
      shortCounterpartEntities[it.id] = it
    }

    // Keeps the query's descending sort order. A ticket whose channel, status, kind or type is
    // missing is logged and skipped. Missing agents or counterparts are replaced by unknown
    // entities instead.
    val list = tickets.mapNotNull {
      try {
        // Looks up the executor's agent. Its counterpartId feeds executorCounterpart below.
        val initiatorAgent = shortAgentsEntities[it.executorID]
        val initiatorCounterpartEntity = shortCounterpartEntities[initiatorAgent?.counterpartId]
        val initiatorCounterpartId = initiatorCounterpartEntity?.id
        ticketEntityFactory.createTicketEntity(
          ticketsData = it,
          ticketChannel = ticketChannelEntityFactory.createTicketChannelEntity(
            ticketChannelsData[it.channelID] ?: throw IllegalStateException("Ticket channel with id ${it.channelID} is not found")
          ),
          ticketStatus = ticketStatusEntityFactory.createTicketStatusEntity(
            ticketStatusesData[it.statusID] ?: throw IllegalStateException("Ticket status with id ${it.statusID} is not found")
          ),
          ticketKind = ticketKindEntityFactory.createTicketKindEntity(
            ticketKindsData[it.kindID] ?: throw IllegalStateException("Ticket kind with id ${it.kindID} is not found")
          ),
          ticketType = ticketTypeEntityFactory.createTicketTypeEntity(
            ticketTypesData[it.typeID] ?: throw IllegalStateException("Ticket type with id ${it.typeID} is not found")
          ),
          initiatorAgent = shortAgentsEntities[it.initiatorID] ?: unknownAgentEntityFactory.create(),
          initiatorCounterpart = shortCounterpartEntities[it.counterpartInitiatorID] ?: UnknownCounterpartEntity(),
          executorAgent = shortAgentsEntities[it.executorID] ?: unknownAgentEntityFactory.create(),
          executorCounterpart = shortCounterpartEntities[initiatorCounterpartId] ?: UnknownCounterpartEntity(),
        )
      } catch (ex: Exception) {
        // Only the ticket id is logged, not the exception itself.
        logService.error("TicketsRepository", "Failed to create ticket with id ${it.id}")
        null
      }
    }

    return list
  }

}
