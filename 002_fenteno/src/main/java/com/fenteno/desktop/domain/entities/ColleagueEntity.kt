/*
 * Adapts a stored colleague row and its agent into a chat entity keyed by the colleague's agent
 * id. Value equality is defined by hand.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.ColleagueData
import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.data.enums.SearchableObjectState
import com.fenteno.desktop.domain.entities.agents.AgentEntity

class ColleagueEntity(
    val colleague: ColleagueData,
    override val agentEntity: AgentEntity
) : IChatEntity, IPerson {
    val id: String = colleague.agentID
    val unreadCounter: Int = colleague.unreadCounter
    var pinnedPosition: Int? = colleague.pinnedPosition
    /**
     * valueOf throws IllegalArgumentException if the stored state names no SearchableObjectState
     * constant.
     */
    val searchableState: SearchableObjectState =
        SearchableObjectState.valueOf(colleague.searchableState)

    override val chatId: String
        get() = id

    override val type: EntityType
        get() = EntityType.COLLEAGUE

    fun isLocal(): Boolean = searchableState == SearchableObjectState.LOCAL

    /**
     * Passes the agent's own counterpartId along with the caller's department id, which may be
     * null.
     */
    fun getDisplayListSubtitle(currentUserDepartmentID: String?): String =
        agentEntity.getDisplayListSubtitle(agentEntity.counterpartId, currentUserDepartmentID)

    /**
     * Equality ignores pinnedPosition, so re-pinning a colleague leaves it equal to an earlier
     * copy. The other compared fields all come from colleague and agentEntity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColleagueEntity) return false

        if (id != other.id) return false
        if (colleague != other.colleague) return false
        if (agentEntity != other.agentEntity) return false
        if (unreadCounter != other.unreadCounter) return false
        if (searchableState != other.searchableState) return false

        return true
    }

    /**
     * Combines the same fields as equals using the usual multiply-by-31 form, so equal entities
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + colleague.hashCode()
        result = 31 * result + agentEntity.hashCode()
        result = 31 * result + unreadCounter.hashCode()
        result = 31 * result + searchableState.hashCode()
        return result
    }

    fun copy(): ColleagueEntity {
        return ColleagueEntity(colleague.copy(), agentEntity.copy())
    }
}
