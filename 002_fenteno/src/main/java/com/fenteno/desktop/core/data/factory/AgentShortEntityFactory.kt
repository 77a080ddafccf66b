/*
 * Builds AgentShortEntity values from two sources, a stored AgentData row and a v1
 * AgentShortResponse, and maps both onto the same fields. Both parse birthday with the yyyy-MM-dd
 * pattern.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.AgentData
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.data.services.api.responses.v1.AgentShortResponse
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class AgentShortEntityFactory @Inject constructor() {
    /**
     * name, surname and lastName are copied into firstName, middleName and lastName as they stand.
     */
    fun createAgentShortEntity(agentData: AgentData) = with(agentData) {
        AgentShortEntity(
            id = id,
            login = login,
            firstName = name,
            middleName = surname,
            lastName = lastName,
            birthday = birthday.toDateTime("yyyy-MM-dd"),
            phone = phone,
            email = email,
            avatarLarge = avatarOriginal,
            avatarSmall = avatarSmall,
            post = post,
            counterpartID = counterpartID,
            partnerOwnerID = partnerOwnerID
        )
    }

    /**
     * The response fills lastName from patronymic. orEmpty turns null avatar URLs into empty
     * strings, so both avatar fields are always non-null on this path.
     */
    fun createAgentShortEntity(agentResponse: AgentShortResponse): AgentShortEntity =
        with(agentResponse) {
            AgentShortEntity(
                id = id,
                login = login,
                firstName = name,
                middleName = surname,
                lastName = patronymic,
                birthday = birthday.toDateTime("yyyy-MM-dd"),
                phone = phone,
                email = email,
                avatarLarge = avatarUrl.orEmpty(),
                avatarSmall = avatarSmallUrl.orEmpty(),
                post = post,
                counterpartID = counterpartId,
                partnerOwnerID = partnerOwnerId
            )
        }
}
