/*
 * Maps three sources (a database row, an API short response and the signed-in user) onto the same
 * AgentShortEntity shape without any repository lookups. The class has no dependencies or state.
 * Apart from parsing the birthday in the first two overloads, each method is a plain field copy.
 * It does not resolve the counterpart entity, only its ID, which keeps it cheaper than
 * AgentEntityFactory.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.AgentData
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.data.services.api.responses.v1.AgentShortResponse
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class AgentShortEntityFactory @Inject constructor() {
    /**
     * The birthday string is parsed with a date-only pattern. The counterpart and partner owner
     * IDs are copied as raw IDs, with no lookup.
     */
    fun createAgentShortEntity(agentData: AgentData): AgentShortEntity {
        return AgentShortEntity(
            id = agentData.id,
            login = agentData.login,
            name = agentData.name,
            surname = agentData.surname,
            lastName = agentData.lastName,
            birthday = agentData.birthday.toDateTime("yyyy-MM-dd"),
            phone = agentData.phone,
            email = agentData.email,
            avatarOriginal = agentData.avatarOriginal,
            avatarSmall = agentData.avatarSmall,
            post = agentData.post,
            counterpartId = agentData.counterpartID,
            partnerOwnerId = agentData.partnerOwnerID
        )
    }

    /**
     * Patronymic fills lastName. Null avatar URLs become empty strings, so this overload never
     * passes null avatars to the entity.
     */
    fun createAgentShortEntity(agentResponse: AgentShortResponse): AgentShortEntity {
        return AgentShortEntity(
            id = agentResponse.id,
            login = agentResponse.login,
            name = agentResponse.name,
            surname = agentResponse.surname,
            lastName = agentResponse.patronymic,
            birthday = agentResponse.birthday.toDateTime("yyyy-MM-dd"),
            phone = agentResponse.phone,
            email = agentResponse.email,
            avatarOriginal = agentResponse.avatarUrl ?: "",
            avatarSmall = agentResponse.avatarSmallUrl ?: "",
            post = agentResponse.post,
            counterpartId = agentResponse.counterpartId,
            partnerOwnerId = agentResponse.partnerOwnerId
        )
    }

    /**
     * The id comes from CurrentUserEntity itself, while every other field comes from its
     * agentEntity. The birthday is copied without parsing because it is read from an entity rather
     * than a string.
     */
    fun createAgentShortEntity(currentUserEntity: CurrentUserEntity): AgentShortEntity {
        return AgentShortEntity(
            id = currentUserEntity.id,
            login = currentUserEntity.agentEntity.login,
            name = currentUserEntity.agentEntity.name,
            surname = currentUserEntity.agentEntity.surname,
            lastName = currentUserEntity.agentEntity.lastName,
            birthday = currentUserEntity.agentEntity.birthday,
            phone = currentUserEntity.agentEntity.phone,
            email = currentUserEntity.agentEntity.email,
            avatarOriginal = currentUserEntity.agentEntity.avatarOriginal,
            avatarSmall = currentUserEntity.agentEntity.avatarSmall,
            post = currentUserEntity.agentEntity.post,
            counterpartId = currentUserEntity.agentEntity.counterpartId,
            partnerOwnerId = currentUserEntity.agentEntity.partnerOwnerId
        )
    }
}
