/*
 * Represents a colleague as a chat entry keyed by id, with a subtitle delegated to the agent and a
 * local flag read from the searchable state. Equality and hashing use only id, agent, unread
 * counter and searchable state.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.app.enums.SearchableObjectState

class ColleagueEntity(
    override val agentEntity: AgentEntity,
    val id: String,
    val unreadCounter: Int,
    var pinnedPosition: Int?,
    val searchableState: SearchableObjectState,
    val lastMentionEntity: LastMentionEntity?,
) : IChatEntity, IPerson {

    override val chatId get() = id

    override val type get() = EntityType.COLLEAGUE

    fun isLocal() = searchableState == SearchableObjectState.LOCAL

    /**
     * The agent supplies its own counterpart id, and currentUserDepartmentID may be null and is
     * passed through unchanged.
     */
    fun getDisplayListSubtitle(currentUserDepartmentID: String?) =
        agentEntity.getDisplayListSubtitle(agentEntity.getCounterpartId(), currentUserDepartmentID)

    /**
     * pinnedPosition and lastMentionEntity are ignored, so re-pinning an entry or changing its
     * mention leaves it equal to before.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColleagueEntity) return false

        if (id != other.id) return false
        if (agentEntity != other.agentEntity) return false
        if (unreadCounter != other.unreadCounter) return false
        if (searchableState != other.searchableState) return false

        return true
    }

    /**
     * Must hash the same four fields that equals compares, so equal entries always share a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + agentEntity.hashCode()
        result = 31 * result + unreadCounter.hashCode()
        result = 31 * result + searchableState.hashCode()
        return result
    }

    fun copy() = ColleagueEntity(
        agentEntity = agentEntity.copy(),
        id = id,
        unreadCounter = unreadCounter,
        pinnedPosition = pinnedPosition,
        searchableState = searchableState,
        lastMentionEntity = lastMentionEntity?.copy()
    )
}
