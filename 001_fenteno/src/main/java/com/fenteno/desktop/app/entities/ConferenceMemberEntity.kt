/*
 * Holds one agent's membership in a conference: the agent, its join time and optional leave time,
 * its permission level and the conference ID; admin status follows from the permission level.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.ConferencePermissionLevel
import org.joda.time.DateTime

class ConferenceMemberEntity(
    var agentEntity: AgentEntity,
    val agentId: String,
    val joinTime: DateTime,
    val leaveTime: DateTime?,
    var permissionLevel: ConferencePermissionLevel,
    var conferenceID: String,
) {
    val isAdministrator: Boolean
        get() = permissionLevel == ConferencePermissionLevel.ADMINISTRATOR

    /**
     * Delegates wholly to the agent, so member fields do not affect the subtitle.
     */
    fun getDisplayListSubtitle(currentUserCounterpartID: String, currentUserDepartmentID: String?): String? {
        return agentEntity.getDisplayListSubtitle(currentUserCounterpartID, currentUserDepartmentID)
    }

    /**
     * Only agentEntity is copied via its own copy(); other values are passed through unchanged.
     */
    fun copy(): ConferenceMemberEntity {
        return ConferenceMemberEntity(agentEntity = agentEntity.copy(), agentId = agentId, joinTime = joinTime, leaveTime = leaveTime, permissionLevel = permissionLevel, conferenceID = conferenceID)
    }
}
