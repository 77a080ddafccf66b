/*
 * Wraps an agent as a colleague chat entry keyed by its own id, along with its unread count, pin
 * position and search state. Equality and hashing are written by hand over the same four fields,
 * so the pin position never affects either.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.app.enums.SearchableObjectState

class ColleagueEntity(override val agentEntity: AgentEntity,
                      val id: String,
                      val unreadCounter: Int,
                      var pinnedPosition: Int?,
                      val searchableState: SearchableObjectState) : IPerson, IChatEntity {

    override val type: EntityType get() {
        return EntityType.COLLEAGUE
    }

    override val chatId: String get() {
        return id
    }

    /**
     * True only when the search state is LOCAL.
     */
    fun isLocal() : Boolean {
        return searchableState == SearchableObjectState.LOCAL
    }

    /**
     * Delegates to the agent and passes its counterpartId together with the caller's department
     * ID.
     */
    fun getDisplayListSubtitle(currentUserDepartmentID: String?): String {
        return agentEntity.getDisplayListSubtitle(agentEntity.counterpartId, currentUserDepartmentID)
    }

    /**
     * pinnedPosition is left out, so two entries that differ only in pin compare as equal.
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

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + agentEntity.hashCode()
        result = 31 * result + unreadCounter.hashCode()
        result = 31 * result + searchableState.hashCode()
        return result
    }

    /**
     * The agent is copied, and the rest is passed as is.
     */
    fun copy(): ColleagueEntity {
        return ColleagueEntity(agentEntity.copy(), id, unreadCounter, pinnedPosition, searchableState)
    }

}
