/*
 * Caches agents and their per-session presence in the local database, and fetches from the connect
 * API only to fill gaps. Lookups read the agent table first and call the server only when a row is
 * missing (or, for full agents, when the stored type is UNKNOWN). They then store what came back,
 * so later lookups stay local. Presence lives in a separate session table keyed by session ID, and
 * a session that goes offline is deleted rather than marked, so counting an agent's rows counts
 * its live sessions. Every database call goes through the nullable dataDatabase, so with no open
 * database writes are skipped and reads fall back to server data, unknown agents, zero or false.
 */
package com.fenteno.desktop.core.data.repositories.agent

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartParameterEntity
import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.core.data.factory.AgentEntityFactory
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.utils.isConnectionException
import com.fenteno.desktop.core.utils.toDate
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import java.io.IOException
import javax.inject.Inject
import retrofit2.HttpException

/**
 * The counterpart and department repositories are used only when getAgent saves a server-fetched
 * agent; the factories turn database rows and API responses into entities.
 */
class AgentRepository @Inject constructor(
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val counterpartRepository: ICounterpartRepository,
    private val departmentRepository: IDepartmentRepository,
    private val dateTimeUtils: IDateTimeLocaleUtils,
    private val agentEntityFactory: AgentEntityFactory,
    private val agentShortEntityFactory: AgentShortEntityFactory,
    private val logService: ILogService,
    private val unknownAgentEntityFactory: UnknownAgentEntity.Factory,
) : IAgentRepository {

    companion object {
        private const val TAG = "AgentRepository"
    }

    override fun setAgentStatusInfo(
        agentID: String,
        xmppStatus: XmppStatus,
        call: Boolean,
        sessionID: String,
        canAcceptingCall: Boolean?,
        canAcceptingRda: Boolean?,
        lastAgentVersion: String?,
        lastAppType: AppType?,
        lastStatusChange: String?,
    ) {
        // Runs the lookup and the insert, update or delete in one transaction, so the check of the
        // session row and the write that depends on it are not split.
        dbService.dataDatabase?.transaction {
            val rs = dbService.dataDatabase?.sessionInfoDataQueries?.getBySessionId(sessionID)
            when (val sessionData = rs?.executeAsOneOrNull()) {
                null -> {
                    // An OFFLINE status for a session with no row does nothing, since an offline
                    // session is represented by having no row at all.
                    if (xmppStatus != XmppStatus.OFFLINE) {
                        dbService.dataDatabase?.sessionInfoDataQueries?.insertWithParameters(
                            id = agentID,
                            sessionId = sessionID,
                            status = xmppStatus.value,
                            appType = (lastAppType ?: AppType.UNKNOWN).value,
                            inCall = call,
                            canAcceptCall = canAcceptingCall,
                            canAcceptRda = canAcceptingRda
                        )
                    }
                }
                else -> {
                    // Going OFFLINE deletes the session row instead of storing the status, so
                    // getSessionsCount for this agent drops by one.
                    if (xmppStatus == XmppStatus.OFFLINE) {
                        dbService.dataDatabase?.sessionInfoDataQueries?.deleteBySessionId(sessionID)
                    } else {
                        dbService.dataDatabase?.sessionInfoDataQueries?.updateBySessionId(
                            status = xmppStatus.value,
                            appType = (lastAppType ?: AppType.UNKNOWN).value,
                            inCall = call,
                            canAcceptCall = canAcceptingCall,
                            canAcceptRda = canAcceptingRda,
                            sessionId = sessionID
                        )
                    }
                }
            }
            // Runs for every status event, offline ones included; a null lastStatusChange is
            // stored as an empty string.
            dbService.dataDatabase?.agentDataQueries?.updateLastStatusChange(lastStatusChange ?: "", agentID)
        }
    }

    override fun allToOffline() {
        // Deletes every session row, the same way a single session is taken offline, so afterwards
        // getSessionsCount returns 0 for every agent.
        dbService.dataDatabase?.sessionInfoDataQueries?.transaction {
            dbService.dataDatabase?.sessionInfoDataQueries?.deleteAll()
        }
    }

    override fun saveOrUpdateAgent(agentData: AgentEntity) {
        // Read before the insert so that the previously stored lastStatusChange is still available
        // afterwards.
        val rs = dbService.dataDatabase?.agentDataQueries?.getAgentsById(agentData.id)
        val storedAgentData = rs?.executeAsOneOrNull()
        dbService.dataDatabase?.agentDataQueries?.insert(agentData.toDate())
        when (val existingAgentData = storedAgentData) {
            null -> {}
            else -> {
                // Writes back the stored lastStatusChange, so the kept value comes from the
                // existing row and not from agentData; for an agent with no earlier row the
                // inserted value stays.
                dbService.dataDatabase?.agentDataQueries?.updateLastStatusChange(
                    existingAgentData.lastStatusChange, agentData.id
                )
            }
        }
    }

    /**
     * Never returns null: every path that finds no usable agent ends in an entity from the
     * unknown-agent factory or the stored entity. Only HttpException and IOException from the
     * server are caught; other exceptions thrown there propagate.
     */
    override fun getAgent(agentID: String): AgentEntity {
        // The nil UUID stands for an unknown agent
        if (agentID == "00000000-0000-0000-0000-000000000000") return unknownAgentEntityFactory.create()
        var agent: AgentEntity? = null
        val rs = dbService.dataDatabase?.agentDataQueries?.getAgentsById(agentID)
        when (val agentData = rs?.executeAsOneOrNull()) {
            null -> {}
            else -> {
                agent = try {
                    agentEntityFactory.createAgentEntity(agentData)
                } catch (e: Exception) {
                    // A stored row the factory cannot convert gives an unknown agent at once,
                    // without trying the server.
                    return unknownAgentEntityFactory.create()
                }
            }
        }
        // A missing row, or a stored agent of UNKNOWN type, triggers a server fetch, so a cached
        // UNKNOWN agent is refetched on each call while it stays UNKNOWN.
        if (agent == null || agent.agentType == AgentType.UNKNOWN) {
            try {
                val agentData = connectApiService.getAgent(agentID)
                // A set, so when the counterpart and its owner share one ID that ID is requested
                // only once.
                val counterpartsIDs = HashSet<String>().apply {
                    add(agentData.counterpart.id)
                    add(agentData.counterpartOwner.id)
                }
                val counterparts = connectApiService.getCounterparts(counterpartsIDs)
                // Agent, counterparts and department are written in one transaction; with a null
                // database nothing is cached, but the agent is still built from the response
                // below.
                dbService.dataDatabase?.transaction {
                    saveOrUpdateAgent(agentEntityFactory.createAgentEntity(agentData))
                    // Only the first tin and first itsInfo entries are stored; responsible entry 0
                    // becomes the client manager and entry 1 the service engineer, each null when
                    // absent.
                    counterparts.forEach { counterpart ->
                        counterpartRepository.saveOrUpdateCounterpart(
                            counterpart.id,
                            counterpart.shortName,
                            counterpart.brandName,
                            counterpart.nameOfRegion,
                            vat = counterpart.tin.getOrNull(0),
                            productSerialMainNumber = counterpart.itsInfo.getOrNull(0)?.regNumber,
                            itsLevel = counterpart.itsInfo.getOrNull(0)?.level,
                            itsFrom = counterpart.itsInfo.getOrNull(0)?.from,
                            itsTo = counterpart.itsInfo.getOrNull(0)?.to,
                            clientManagerId = counterpart.responsible.getOrNull(0)?.agent?.id,
                            serviceEngineerId = counterpart.responsible.getOrNull(1)?.agent?.id
                        )
                        // The counterpart's parameters are rewritten as a whole from the response,
                        // each tagged with the counterpart ID.
                        counterpartRepository.rewriteParametersForCounterpart(
                            counterpartID = counterpart.id,
                            parameters = counterpart.parameters.map { parameter ->
                                CounterpartParameterEntity(
                                    name = parameter.name,
                                    parameterValue = parameter.value,
                                    color = parameter.color,
                                    parameterID = parameter.id,
                                    counterpartID = counterpart.id
                                )
                            }
                        )
                    }
                    agentData.department?.let { department ->
                        departmentRepository.saveOrUpdateDepartment(
                            id = department.id,
                            name = department.name
                        )
                    }
                }
                agent = agentEntityFactory.createAgentEntity(agentData)
            } catch (e: HttpException) {
                // Every HttpException is caught here; only a 404 is logged, and other codes pass
                // without a message.
                if (e.code() == 404) {
                    logService.warning(TAG, "Agent $agentID not found on server")
                }
            } catch (ex: IOException) {
                logService.warning(TAG, "Agent $agentID not created, IO problem")
            }
        }
        // After a failed fetch a stored entity of UNKNOWN type is returned as is; only a null
        // agent becomes the factory's unknown agent.
        return agent ?: unknownAgentEntityFactory.create()
    }

    /**
     * Returns the stored row whenever one exists, without checking its type; the try after the
     * elvis runs only when no row is found or the database is null.
     */
    override suspend fun getAgentShort(agentID: String): AgentShortEntity {
        dbService.dataDatabase?.agentDataQueries?.getAgentsById(agentID)?.executeAsOneOrNull()
            ?.let { agentFromDB ->
                return agentShortEntityFactory.createAgentShortEntity(agentFromDB)
            } ?: try {
            val agentData = connectApiService.getAgentShort(agentID)
            val agent = agentShortEntityFactory.createAgentShortEntity(agentData)
            // Caches the fetched agent; the birthday is written from the raw response string, with
            // the one fixed value checked below stored as null.
            dbService.dataDatabase?.agentDataQueries?.insertOrUpdateByShortAgent(
                login = agent.login,
                name = agent.name,
                surname = agent.surname,
                lastName = agent.lastName,
                birthday = when (agentData.birthday) {
                    "0001-01-01" -> null
                    else -> agentData.birthday
                },
                phone = agent.phone,
                email = agent.email,
                avatarOriginal = agent.avatarOriginal,
                avatarSmall = agent.avatarSmall,
                post = agent.post,
                counterpartID = agent.counterpartId,
                partnerOwnerID = agent.partnerOwnerId,
                id = agent.id
            )
            return agent
        } catch (e: Exception) {
            // Connection failures and a 404 give an unknown agent; any other exception is rethrown
            // to the caller.
            return if (e.isConnectionException() || e is HttpException && e.code() == 404) {
                unknownAgentEntityFactory.create()
            } else {
                throw e
            }
        }
    }

    /**
     * The caller's set is modified: IDs found locally are removed from it before the server call.
     */
    override suspend fun getShortAgents(agentIDs: MutableSet<String>): List<AgentShortEntity> {
        // try to get from db
        val shortAgents = ArrayList<AgentShortEntity>()
        // Loads the whole agent table and filters it in memory against the requested IDs.
        dbService.dataDatabase?.agentDataQueries?.getAll()?.executeAsList()?.forEach { agent ->
            when (agentIDs.contains(agent.id)) {
                true -> shortAgents.add(agentShortEntityFactory.createAgentShortEntity(agent))
                else -> {}
            }
        }
        // Equal counts mean every requested ID was stored. Example: a request for {a, b, c} with a
        // and b stored gives 2 of 3, so a and b are removed from the set and only {c} is fetched.
        if (shortAgents.size == agentIDs.size)
            return shortAgents
        val foundAgentIDs = shortAgents.map { it.id }.intersect(agentIDs)
        agentIDs.removeAll(foundAgentIDs)
        // try to get from server
        try {
            val remoteAgents =
                connectApiService.getAgentsShort(agentIDs).map { taskAgentDataDto ->
                    agentShortEntityFactory.createAgentShortEntity(taskAgentDataDto)
                }
            // Unlike getAgentShort, the birthday here is formatted from the entity's value with
            // the yyyy-MM-dd pattern.
            dbService.dataDatabase?.transaction {
                remoteAgents.forEach { agentShort ->
                    dbService.dataDatabase?.agentDataQueries?.insertOrUpdateByShortAgent(
                        login = agentShort.login,
                        name = agentShort.name,
                        surname = agentShort.surname,
                        lastName = agentShort.lastName,
                        birthday = dateTimeUtils.dateTimeToLocalizedString(agentShort.birthday, "yyyy-MM-dd"),
                        phone = agentShort.phone,
                        email = agentShort.email,
                        avatarOriginal = agentShort.avatarOriginal,
                        avatarSmall = agentShort.avatarSmall,
                        post = agentShort.post,
                        counterpartID = agentShort.counterpartId,
                        partnerOwnerID = agentShort.partnerOwnerId,
                        id = agentShort.id
                    )
                }
            }
            remoteAgents.forEach {
                shortAgents.add(it)
            }
        } catch (e: Exception) {
            // On a connection failure or 404 the stored agents are returned alone, so the list can
            // be shorter than the request.
            when (e.isConnectionException() || e is HttpException && e.code() == 404) {
                true -> {}
                else -> throw e
            }
        }
        return shortAgents
    }

    /**
     * Calls getAgent per ID, so each miss can mean a separate server round trip; the result has
     * one entry per input ID, in input order.
     */
    override fun getAgents(agentIDs: Array<String>): List<AgentEntity> {
        val agentEntities = ArrayList<AgentEntity>()
        agentIDs.forEach { agentID ->
            agentEntities.add(getAgent(agentID))
        }
        return agentEntities
    }

    override fun getSessionsCount(agentId: String): Int {
        // Counts the agent's session rows, which are its online sessions; a null database or null
        // result gives 0.
        val sData = dbService.dataDatabase?.sessionInfoDataQueries?.getSessionsCount(agentId)
            ?.executeAsOneOrNull()
        return if (sData != null) {
            sData.toInt()
        } else
            0
    }

    override fun updateAgentDataFromXmppEvent(
        id: String,
        login: String,
        agentType: Int,
        name: String,
        surname: String,
        lastName: String,
        birthday: String?,
        phone: String,
        email: String,
        post: String,
        externalSipPhone: String,
        avatarOriginal: String,
        avatarPreview: String,
        hasMobileDevice: Boolean,
        lastAgentVersion: String,
        counterpartID: String,
        departmentID: String?,
    ): Boolean {
        // Updates only an agent already stored: returns false when there is no row or no database,
        // and true after the update.
        return dbService.dataDatabase?.agentDataQueries?.transactionWithResult {
            val rs = dbService.dataDatabase?.agentDataQueries?.getAgentsById(id)
            when (val agent = rs?.executeAsOneOrNull()) {
                null -> {
                    return@transactionWithResult false
                }
                else -> {
                    // Fields the event does not carry (xmppDomain, partnerOwnerID, utcTimeOffset,
                    // timeZone, lastStatusChange) are copied from the stored row, so this full-row
                    // update keeps them.
                    dbService.dataDatabase?.agentDataQueries?.updateAllById(
                        agentType = agentType,
                        login = login,
                        name = name,
                        surname = surname,
                        lastName = lastName,
                        birthday = birthday,
                        phone = phone,
                        email = email,
                        avatarOriginal = avatarOriginal,
                        avatarSmall = avatarPreview,
                        post = post,
                        departmentID = departmentID,
                        xmppDomain = agent.xmppDomain,
                        hasMobileDevice = hasMobileDevice,
                        counterpartID = counterpartID,
                        partnerOwnerID = agent.partnerOwnerID,
                        externalSipPhone = externalSipPhone,
                        utcTimeOffset = agent.utcTimeOffset,
                        timeZone = agent.timeZone,
                        lastStatusChange = agent.lastStatusChange,
                        id = id
                    )
                }
            }
            return@transactionWithResult true
        } ?: false
    }

    override fun updateDepartmentForAgent(agentID: String, departmentID: String?) {
        dbService.dataDatabase?.agentDataQueries?.transaction {
            dbService.dataDatabase?.agentDataQueries?.updateDepartment(departmentID, agentID)
        }
    }

    override fun removeAgent(agentId: String) {
        // Removes the agent row and then its session rows, so a removed agent also counts zero
        // sessions.
        dbService.dataDatabase?.agentDataQueries?.deleteById(agentId)
        dbService.dataDatabase?.sessionInfoDataQueries?.deleteByAgentId(agentId)
    }
}
