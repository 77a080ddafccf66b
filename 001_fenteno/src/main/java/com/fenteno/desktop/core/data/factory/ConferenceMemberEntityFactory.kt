/*
 * Turns conference member rows into member entities and attaches the agent fetched from the agent
 * repository for the member's agent ID. Two overloads take the two row types, plain member data
 * and the row from the paginated query by conference. Their bodies are identical, so a change to
 * one mapping has to be made in both.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.ConferenceMemberData
import com.fenteno.db.data.GetPaginationByConferenceId
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.enums.ConferencePermissionLevel
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.date.toDateTime

import javax.inject.Inject

class ConferenceMemberEntityFactory @Inject constructor(
    val agentRepository: IAgentRepository
) {
    fun createConferenceEntity(conferenceMember: ConferenceMemberData): ConferenceMemberEntity {
        // The !! makes a join time that does not convert throw, while the leave time may stay
        // null.
        return ConferenceMemberEntity(
            agentEntity = agentRepository.getAgent(conferenceMember.agentId),
            agentId = conferenceMember.agentId,
            joinTime = conferenceMember.joinTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
            leaveTime = conferenceMember.leaveTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            permissionLevel = ConferencePermissionLevel.getInstanceByValue(conferenceMember.permissionLevel),
            conferenceID = conferenceMember.conferenceId
        )
    }

    /**
     * This is the same mapping as the overload above, for rows from the paginated query by
     * conference ID.
     */
    fun createConferenceEntity(conferenceMember: GetPaginationByConferenceId): ConferenceMemberEntity {
        return ConferenceMemberEntity(
            agentEntity = agentRepository.getAgent(conferenceMember.agentId),
            agentId = conferenceMember.agentId,
            joinTime = conferenceMember.joinTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
            leaveTime = conferenceMember.leaveTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            permissionLevel = ConferencePermissionLevel.getInstanceByValue(conferenceMember.permissionLevel),
            conferenceID = conferenceMember.conferenceId
        )
    }

}
