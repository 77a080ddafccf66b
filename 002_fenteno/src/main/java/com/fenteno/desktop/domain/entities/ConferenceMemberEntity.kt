/*
 * Represents one agent's membership in a conference: its agent, its permission level and its
 * parsed join and leave times. It can be built from raw strings or from ConferenceMemberData.
 * ConferenceEntity reads isAdministrator() and leaveTime to decide admin rights and whether the
 * conference is closed for the user. copy() builds a new member from the stored strings and a
 * copied agent.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.ConferenceMemberData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.ConferencePermissionLevel
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import org.joda.time.DateTime

class ConferenceMemberEntity(
    var agentEntity : AgentEntity,
    agentId: String,
    val joinTimeString: String,
    val leaveTimeString: String?,
    var permissionLevel: ConferencePermissionLevel,
    var conferenceID: String
) {

    var agentID : String = agentId
    /**
     * The !! makes construction fail with a NullPointerException when toDateTime returns null for
     * the join time.
     */
    var joinTime: DateTime = joinTimeString.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") !!
    var leaveTime: DateTime? = leaveTimeString.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

    /**
     * Delegates to the primary constructor with the data's fields, then its body assigns the same
     * values again from the same data.
     */
    constructor(
        conferenceMember: ConferenceMemberData,
        agentEntity: AgentEntity
    ) : this(
                    agentEntity = agentEntity,
                    agentId = conferenceMember.agentId,
                    joinTimeString = conferenceMember.joinTime,
                    leaveTimeString = conferenceMember.leaveTime,
                    permissionLevel = ConferencePermissionLevel.getInstanceByValue(conferenceMember.permissionLevel),
                    conferenceID = conferenceMember.conferenceId
    ){
        agentID = conferenceMember.agentId
        joinTime = conferenceMember.joinTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") !!
        leaveTime = conferenceMember.leaveTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        permissionLevel = ConferencePermissionLevel.getInstanceByValue(conferenceMember.permissionLevel)
        conferenceID = conferenceMember.conferenceId
        this.agentEntity = agentEntity
    }

    fun isAdministrator(): Boolean {
        return permissionLevel == ConferencePermissionLevel.ADMINISTRATOR
    }

    fun getDisplayListSubtitle(currentUserCounterpartID: String, currentUserDepartmentID: String?): String? {
        return agentEntity.getDisplayListSubtitle(currentUserCounterpartID, currentUserDepartmentID)
    }

    /**
     * The times are parsed again from joinTimeString and leaveTimeString, so any joinTime or
     * leaveTime reassigned after construction is not kept; agentID, permissionLevel and
     * conferenceID carry their current values.
     */
    fun copy(): ConferenceMemberEntity {
        val member = ConferenceMemberEntity(
            agentEntity = agentEntity.copy(),
            agentId = agentID,
            joinTimeString = joinTimeString,
            leaveTimeString = leaveTimeString,
            permissionLevel = permissionLevel,
            conferenceID = conferenceID
        )

        return member
    }
}
