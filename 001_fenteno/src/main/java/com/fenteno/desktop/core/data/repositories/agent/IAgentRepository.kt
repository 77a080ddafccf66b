/*
 * Declares the agent storage contract: single and bulk reads, saves, removals, and updates driven
 * by XMPP events and status changes. Full entities come back non-null from getAgent and getAgents,
 * while the suspending short lookups may return null.
 */
package com.fenteno.desktop.core.data.repositories.agent

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.context.enums.AppType

interface IAgentRepository {

    fun allToOffline()

    /**
     * Returns a Boolean and accepts null only for birthday and departmentID, so every other field
     * must be supplied.
     */
    fun updateAgentDataFromXmppEvent(id: String, login: String, agentType: Int, name: String, surname: String, lastName: String, birthday: String?, phone: String, email: String, post: String, externalSipPhone: String, avatarOriginal: String, avatarPreview: String, hasMobileDevice: Boolean, lastAgentVersion: String, counterpartID: String, departmentID: String?): Boolean

    /**
     * The last three parameters default to null, so callers may pass only the status fields.
     */
    fun setAgentStatusInfo(agentID: String, xmppStatus: XmppStatus, call: Boolean, sessionID: String, canAcceptingCall: Boolean?, canAcceptingRda: Boolean?, lastAgentVersion: String? = null, lastAppType: AppType? = null, lastStatusChange: String? = null)

    fun removeAgent(agentId: String)

    fun getAgent(agentID: String): AgentEntity

    suspend fun getAgentShort(agentID: String): AgentShortEntity?

    suspend fun getShortAgents(agentIDs: MutableSet<String>): List<AgentShortEntity>?

    fun saveOrUpdateAgent(agentData: AgentEntity)

    /**
     * departmentID is nullable, so an agent can be given no department.
     */
    fun updateDepartmentForAgent(agentID: String, departmentID: String?)

    fun getAgents(agentIDs: Array<String>): List<AgentEntity>

    fun getSessionsCount(agentId: String): Int

}
