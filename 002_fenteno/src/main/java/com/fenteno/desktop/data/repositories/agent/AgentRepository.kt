/*
 * Keeps agent records and their live session rows in the local database, and fetches agents from
 * the Connect API when they are missing locally. Read methods check the database first, call the
 * API only on a miss or an UNKNOWN agent type, and write the server data back before returning an
 * entity. Session rows stand for presence: an agent has one row per active session, and going
 * offline removes that row. Every access goes through the nullable dataDatabase, so when it is
 * null, writes do nothing and reads fall back to the network or to empty results.
 */
package com.fenteno.desktop.data.repositories.agent

import com.fenteno.db.data.AgentData
import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.AgentType
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.department.IDepartmentRepository
import com.fenteno.desktop.data.repositories.sessioninfo.ISessionInfoRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.CounterpartParametersResponseData
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.database.translators.CounterpartParameterTranslator
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.agents.UnknownAgentEntity
import com.fenteno.desktop.utils.isConnectionException
import java.io.IOException
import retrofit2.HttpException

/**
 * Counterpart, department and session data come from the injected repositories, so an AgentEntity
 * built here reflects whatever those repositories have stored at the moment of the call.
 */
class AgentRepository(
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val counterpartRepository: ICounterpartRepository,
    private val departmentRepository: IDepartmentRepository,
    private val sessionInfoRepository: ISessionInfoRepository
) : IAgentRepository {

    companion object {
        private const val TAG = "AgentRepository"
    }

    /**
     * Keeps one session row per sessionID in step with presence events, and stamps the agent's
     * last status change in the same transaction. lastStatusChange null is stored as an empty
     * string.
     */
    override fun setAgentStatusInfo(
        agentID: String,
        xmppStatus: XmppStatus,
        call: Boolean,
        sessionID: String,
        canAcceptingCall: Boolean?,
        canAcceptingRda: Boolean?,
        lastAgentVersion: String?,
        lastAppType: AppType?,
        lastStatusChange: String?
    ) {
        dbService.dataDatabase?.transaction {
            // An existing row means the session is known, so an OFFLINE event deletes it and any
            // other status overwrites it in place.
            dbService.dataDatabase?.sessionInfoDataQueries?.getBySessionId(sessionID)?.executeAsOneOrNull()?.let {
                if (xmppStatus == XmppStatus.OFFLINE) {
                    dbService.dataDatabase?.sessionInfoDataQueries?.deleteBySessionId(sessionID)
                } else {
                    dbService.dataDatabase?.sessionInfoDataQueries?.updateBySessionId(
                        xmppStatus.value,
                        (lastAppType ?: AppType.UNKNOWN).value,
                        call,
                        canAcceptingCall,
                        canAcceptingRda,
                        sessionID
                    )
                }
            } ?: run {
                // An OFFLINE event for an unknown session inserts nothing, so offline sessions
                // never leave rows behind.
                if (xmppStatus != XmppStatus.OFFLINE) {
                    dbService.dataDatabase?.sessionInfoDataQueries?.insertWithParameters(
                        agentID,
                        sessionID,
                        xmppStatus.value,
                        (lastAppType ?: AppType.UNKNOWN).value,
                        call,
                        canAcceptingCall,
                        canAcceptingRda
                    )
                }
            }
            // This runs whether or not a session row was touched, so the status-change time is
            // written even for an OFFLINE event on an unknown session.
            dbService.dataDatabase?.agentDataQueries?.updateLastStatusChange(lastStatusChange ?: "", agentID)
        }
    }

    /**
     * Marks everyone offline by deleting every session row, matching setAgentStatusInfo, where
     * offline means no row.
     */
    override fun allToOffline() {
        dbService.dataDatabase?.sessionInfoDataQueries?.transaction {
            dbService.dataDatabase?.sessionInfoDataQueries?.deleteAll()
        }
    }

    /**
     * After the insert, the stored lastStatusChange is read back, parsed with the microsecond
     * offset pattern and written again through the parsed value's toString(). A value that does
     * not parse is replaced with an empty string.
     */
    override fun saveOrUpdateAgent(agentData: AgentData) {
        dbService.dataDatabase?.agentDataQueries?.insert(agentData)
        dbService.dataDatabase?.agentDataQueries?.getAgentsById(agentData.id)?.executeAsOneOrNull()?.let {
            dbService.dataDatabase?.agentDataQueries?.updateLastStatusChange(
                it.lastStatusChange.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.toString() ?: "",
                agentData.id
            )
        }
    }

    /**
     * Resolves an agent from the local database first and from the server second, and never
     * returns null: every unresolved path ends in an UnknownAgentEntity.
     */
    override fun getAgent(agentID: String): AgentEntity {
        // The all-zeros id returns an UnknownAgentEntity straight away, without touching the
        // database or the network.
        if (agentID == "00000000-0000-0000-0000-000000000000") {
            return UnknownAgentEntity()
        }

        var agent = dbService.dataDatabase?.agentDataQueries?.getAgentsById(agentID)?.executeAsOneOrNull()?.let {
            val counterpart = counterpartRepository.getCounterpart(it.counterpartID)
            val sessionInfo = sessionInfoRepository.getSessionInfo(agentID)
            try {
                AgentEntity(
                    it,
                    counterpart,
                    sessionInfo,
                    departmentRepository.getName(it.departmentID)
                )
            } catch (e: Exception) {
                // A failure while building the entity from a local row returns at once from
                // getAgent, so the server is not consulted in that case.
                return UnknownAgentEntity()
            }
        }
        // A local row whose type maps to UNKNOWN is treated like a miss and refreshed from the
        // server.
        if (agent == null || agent.agentType == AgentType.UNKNOWN) {
            try {
                var agentResponse = connectApiService.getAgent(agentID)

                // The set removes the duplicate when counterpart and owner share an id, so one id
                // is requested instead of two.
                val ids = HashSet<String>()
                ids.add(agentResponse.counterpart.id)
                ids.add(agentResponse.counterpartOwner.id)
                val counterparts = connectApiService.getCounterparts(ids)

                // Agent, counterparts and department are saved in one transaction, so they become
                // visible together.
                dbService.dataDatabase?.transaction {
                    saveOrUpdateAgent(
                        AgentData(
                            agentResponse.id,
                            agentResponse.agentType,
                            agentResponse.login,
                            agentResponse.name.trim(),
                            agentResponse.surname.trim(),
                            agentResponse.patronymic.trim(),
                            // the server sends "0001-01-01" when no birthday is set
                            if (agentResponse.birthday == "0001-01-01") null else agentResponse.birthday,
                            agentResponse.phone,
                            agentResponse.email,
                            agentResponse.avatarUrl ?: "",
                            agentResponse.avatarSmallUrl ?: "",
                            agentResponse.post,
                            agentResponse.department?.id,
                            "",
                            agentResponse.utcTimeOffset,
                            agentResponse.timeZone,
                            agentResponse.xmppDomain,
                            agentResponse.hasMobileDevice,
                            agentResponse.counterpart.id,
                            agentResponse.counterpartOwner.id,
                            agentResponse.lastSessionEnd.toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")
                                ?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: ""
                        )
                    )
                    // Only the first TIN, the first itsInfo entry and the first two responsible
                    // agents are kept. For example, a counterpart with three responsible agents
                    // stores the ids at index 0 and 1, and one with a single responsible agent
                    // stores null for the second.
                    counterparts.forEach { counterpart ->
                        counterpartRepository.saveOrUpdateCounterpart(
                            counterpart.id,
                            counterpart.shortName,
                            counterpart.brandName,
                            counterpart.nameOfRegion,
                            if (counterpart.tin.isNotEmpty()) {
                                counterpart.tin[0]
                            } else {
                                null
                            },
                            if (counterpart.itsInfo.isNotEmpty()) {
                                counterpart.itsInfo[0].regNumber
                            } else {
                                null
                            },
                            if (counterpart.itsInfo.isNotEmpty()) {
                                counterpart.itsInfo[0].level
                            } else {
                                null
                            },
                            if (counterpart.itsInfo.isNotEmpty()) {
                                counterpart.itsInfo[0].from
                            } else {
                                null
                            },
                            if (counterpart.itsInfo.isNotEmpty()) {
                                counterpart.itsInfo[0].to
                            } else {
                                null
                            },
                            if (counterpart.responsible.isNotEmpty()) {
                                counterpart.responsible[0].agent.id
                            } else {
                                null
                            },
                            if (counterpart.responsible.size > 1) {
                                counterpart.responsible[1].agent.id
                            } else {
                                null
                            },
                        )
                        // The parameter's value is carried in the description field and its color
                        // is turned into a string before translation.
                        val parameters = counterpart.parameters.map {
                            CounterpartParametersResponseData(
                                id = it.id,
                                name = it.name,
                                description = it.value,
                                color = "${it.color}"
                            )
                        }
                        // Replaces the counterpart's stored parameter set with this list rather
                        // than merging the two.
                        counterpartRepository.rewriteParametersForCounterpart(
                            counterpart.id,
                            CounterpartParameterTranslator.toData(counterpart.id, parameters)
                        )
                    }

                    agentResponse.department?.let {
                        departmentRepository.saveOrUpdateDepartment(it.id, it.name)
                    }
                }

                // Reads back the counterpart just saved, so the entity sees the stored form and
                // not the raw response.
                val counterpart = counterpartRepository.getCounterpart(agentResponse.counterpart.id)
                val sessionInfo = sessionInfoRepository.getSessionInfo(agentResponse.id)
                agent = AgentEntity(
                    agentResponse,
                    counterpart,
                    sessionInfo,
                    agentResponse.department?.name
                )
            } catch (e: HttpException) {
                // HTTP errors leave agent unchanged, and only a 404 is logged. Agent then holds
                // either null or the local UNKNOWN-typed entity, and that entity is what gets
                // returned.
                if (e.code() == 404) {
                    LogUtils.warning(TAG, "Agent $agentID not found on server")
                }
            } catch (e: IOException) {
                LogUtils.warning(TAG, "Agent $agentID not created, IO problem")
            }
        }
        return agent ?: UnknownAgentEntity()
    }

    /**
     * Short lookup: a local row is returned as is, and only a miss triggers a request and an
     * upsert of the short fields keyed by id.
     */
    override suspend fun getAgentShort(agentID: String): AgentShortEntity {
        val agent = dbService.dataDatabase?.agentDataQueries?.getAgentsById(agentID)?.executeAsOneOrNull()?.let {
            AgentShortEntity(it)
        }
        if (agent != null) {
            return agent
        }
        try {
            val agentResponse = connectApiService.getAgentShort(agentID)
            val agentInfo = AgentShortEntity(agentResponse)
            dbService.dataDatabase?.agentDataQueries?.insertOrUpdateByShortAgent(
                agentInfo.login,
                agentInfo.name,
                agentInfo.surname,
                agentInfo.lastName,
                if (agentResponse.birthday == "0001-01-01") null else agentResponse.birthday,
                agentInfo.phone,
                agentInfo.email,
                agentInfo.avatarOriginal,
                agentInfo.avatarSmall,
                agentInfo.post,
                agentInfo.counterpartId,
                agentInfo.partnerOwnerId,
                agentInfo.id
            )
            return agentInfo
        } catch (e: Exception) {
            // No connection or a 404 yields an UnknownAgentEntity, while any other failure is
            // rethrown to the caller.
            if (e.isConnectionException() || (e is HttpException && e.code() == 404)) {
                return UnknownAgentEntity()
            }
            throw e
        }
    }

    /**
     * Collects short agents for a set of ids, local rows first and then the server response for
     * the rest. The caller's set is changed: ids found locally are removed from it.
     */
    override suspend fun getShortAgents(agentIDs: MutableSet<String>): List<AgentShortEntity> {
        val shortAgents = mutableListOf<AgentShortEntity>()
        // Every agent row is loaded and filtered in memory, rather than queried by id.
        dbService.dataDatabase?.agentDataQueries?.getAll()?.executeAsList()?.forEach { agent ->
            if (agentIDs.contains(agent.id)) {
                shortAgents.add(AgentShortEntity(agent))
            }
        }

        // Equal sizes mean every requested id was found locally, so no request is made.
        if (shortAgents.size == agentIDs.size) {
            return shortAgents
        }

        val agentIDSet = shortAgents.map { it.id }
        val intersect = agentIDSet.intersect(agentIDs)
        // Example: requesting {a, b, c} with only a stored locally leaves {b, c} in agentIDs, and
        // that is all the server is asked for.
        agentIDs.removeAll(intersect)
        try {
            val agentsResponse = connectApiService.getAgentsShort(agentIDs)
            val agentsRoom = agentsResponse.map { AgentShortEntity(it) }
            dbService.dataDatabase?.transaction {
                agentsRoom.forEach {
                    // Birthdays are written back as yyyy-MM-dd strings built from the entity's
                    // parsed birthday.
                    dbService.dataDatabase?.agentDataQueries?.insertOrUpdateByShortAgent(
                        it.login,
                        it.name,
                        it.surname,
                        it.lastName,
                        it.birthday?.toLocalizedString("yyyy-MM-dd"),
                        it.phone,
                        it.email,
                        it.avatarOriginal,
                        it.avatarSmall,
                        it.post,
                        it.counterpartId,
                        it.partnerOwnerId,
                        it.id
                    )
                }
            }
            // The result lists the local agents first, followed by the fetched ones in response
            // order.
            shortAgents.addAll(agentsRoom)
        } catch (e: Exception) {
            if (e.isConnectionException() || (e is HttpException && e.code() == 404)) {
                // no connection or agents not found: return the locally found agents
            } else {
                throw e
            }
        }
        return shortAgents
    }

    /**
     * Calls getAgent once per id in order, so each miss may cost its own network round trip.
     * Output length and order match the input, and unknown ids become UnknownAgentEntity.
     */
    override fun getAgents(agentIDs: Array<String>): List<AgentEntity> {
        val result = mutableListOf<AgentEntity>()
        agentIDs.forEach { id ->
            result.add(getAgent(id))
        }
        return result
    }

    override fun getSessionsCount(agentId: String): Int {
        // Returns 0 when the database is unavailable or the count query yields nothing.
        return dbService.dataDatabase?.sessionInfoDataQueries?.getSessionsCount(agentId)
            ?.executeAsOneOrNull()?.toInt() ?: 0
    }

    /**
     * Overwrites an existing agent's profile with event data and reports whether a row was
     * updated. Agents not already stored are not created here.
     */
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
        departmentID: String?
    ): Boolean {
        dbService.dataDatabase?.agentDataQueries?.transactionWithResult {
            dbService.dataDatabase?.agentDataQueries?.getAgentsById(id)?.executeAsOneOrNull()?.let {
                // The XMPP domain, partner owner, time offset, time zone and last status change
                // are copied from the stored row, so this event never changes them.
                dbService.dataDatabase?.agentDataQueries?.updateAllById(
                    agentType,
                    login,
                    name,
                    surname,
                    lastName,
                    birthday,
                    phone,
                    email,
                    avatarOriginal,
                    avatarPreview,
                    post,
                    departmentID,
                    it.xmppDomain,
                    hasMobileDevice,
                    counterpartID,
                    it.partnerOwnerID,
                    externalSipPhone,
                    it.utcTimeOffset,
                    it.timeZone,
                    it.lastStatusChange,
                    id
                )
                // true is returned only when the agent row existed and the update ran.
                true
            } ?: run {
                false
            }
        }?.let {
            return it
        } ?: run {
            // A null transaction result, which means the database is unavailable, counts as no
            // update.
            return false
        }
    }

    /**
     * A null departmentID is passed through to updateDepartment unchanged.
     */
    override fun updateDepartmentForAgent(agentID: String, departmentID: String?) {
        dbService.dataDatabase?.agentDataQueries?.transaction {
            dbService.dataDatabase?.agentDataQueries?.updateDepartment(departmentID, agentID)
        }
    }

    /**
     * Deletes the agent row and then all of its session rows, so it also drops that agent's
     * presence.
     */
    override fun removeAgent(agentId: String) {
        dbService.dataDatabase?.agentDataQueries?.deleteById(agentId)
        dbService.dataDatabase?.sessionInfoDataQueries?.deleteByAgentId(agentId)
    }
}
