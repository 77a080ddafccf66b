/*
 * Declares the agent storage contract: saving agent records, setting presence and session status,
 * applying profile updates from XMPP events, and reading full or short agent entities.
 */
package com.fenteno.desktop.data.repositories.agent

import com.fenteno.db.data.AgentData
import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity

interface IAgentRepository {
    fun saveOrUpdateAgent(agentData: AgentData)
    /**
     * The last three parameters default to null, so callers may omit version, app type and change
     * time.
     */
    fun setAgentStatusInfo(
        agentID: String,
        xmppStatus: XmppStatus,
        call: Boolean,
        sessionID: String,
        canAcceptingCall: Boolean?,
        canAcceptingRda: Boolean?,
        lastAgentVersion: String? = null,
        lastAppType: AppType? = null,
        lastStatusChange: String? = null,
    )

    fun allToOffline()

    /**
     * Only birthday and departmentID are nullable here, so every other profile field must be
     * supplied.
     */
    fun updateAgentDataFromXmppEvent(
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
    ): Boolean
    fun removeAgent(agentId: String)

    fun getAgent(agentID: String): AgentEntity
    /**
     * Unlike getAgent, this suspends and may return null, so callers need a coroutine and a
     * missing-agent branch.
     */
    suspend fun getAgentShort(agentID: String): AgentShortEntity?
    suspend fun getShortAgents(agentIDs: Set<String>): List<AgentShortEntity>?
    fun updateDepartmentForAgent(agentID: String, departmentID: String?)

    /**
     * Entries in the result are nullable, so callers must handle null elements.
     */
    fun getAgents(agentIDs: Array<String>): List<AgentEntity?>
    fun getSessionsCount(agentId: String): Int
}
