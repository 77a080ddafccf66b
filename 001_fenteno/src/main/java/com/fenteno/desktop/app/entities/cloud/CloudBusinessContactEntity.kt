/*
 * Extends CloudContactEntity with the owning agent, the contact state on each side, a hide flag
 * and a mutable pin position. chatState is derived once at construction from myState and
 * theirState. Both are read-only, so it always matches them. copy() passes the current fields,
 * including the same agent reference, back through the constructor, so chatState is recomputed to
 * the same value, and pinnedPosition can then change on the copy alone.
 */
package com.fenteno.desktop.app.entities.cloud

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.BusinessContactState
import com.fenteno.desktop.app.enums.EntityType

/**
 * Бизнес контакт, выведенный в облаке
 */
class CloudBusinessContactEntity(
    agentId: String,
    avatarOriginal: String,
    avatarSmall: String,
    name: String,
    surname: String,
    lastName: String,
    counterpartShortName: String,
    post: String,
    departmentID: String?,
    departmentName: String?,
    timeZone: String,
    utcTimeOffset: Int,
    /** Сущность агента, к которому этот бизнес контакт относится */
    val agent: AgentShortEntity,
    /** Состояние бизнес-контакта с моей стороны */
    val myState: BusinessContactState,
    /** Состояние бизнес-контакта с ТОЙ стороны */
    val theirState: BusinessContactState,
    /** Признак, что этот контакт нужно отразить в списке контактов скрытым образом */
    val hideInfo: Boolean,
    /** Позиция закрепления */
    var pinnedPosition: Int?
) : CloudContactEntity(
    agentId,
    avatarOriginal,
    avatarSmall,
    name,
    surname,
    lastName,
    counterpartShortName,
    post,
    departmentID,
    departmentName,
    timeZone,
    utcTimeOffset
) {
    /** Состояние бизнес-контакта для чата */
    val chatState = if (
        myState != BusinessContactState.CONNECTION_NOT_ESTABLISHED &&
        !(myState == BusinessContactState.DELETED && theirState == BusinessContactState.REMOVED_BY_ANOTHER_SIDE) &&
        !(myState == BusinessContactState.REMOVED_BY_ANOTHER_SIDE && theirState == BusinessContactState.DELETED) &&
        myState != BusinessContactState.REQUEST_CANCELED &&
        theirState != BusinessContactState.REQUEST_CANCELED
    ) {
        // This check only runs after the outer check passed. An outgoing request from my side then
        // wins over whatever theirState is. For example, HIDDEN on their side still gives
        // OUTGOING_PENDING_REQUEST.
        if (myState == BusinessContactState.OUTGOING_REQUEST) {
            BusinessContactChatState.OUTGOING_PENDING_REQUEST
        } else if (
            (myState == BusinessContactState.HIDDEN && theirState == BusinessContactState.OUTGOING_REQUEST) ||
            (myState == BusinessContactState.INCOMING_REQUEST && theirState == BusinessContactState.OUTGOING_REQUEST)
        ) {
            // Their outgoing request appears as incoming only when my side holds it as
            // INCOMING_REQUEST or HIDDEN.
            BusinessContactChatState.INCOMING_PENDING_REQUEST
        } else {
            // Any pair that passed the outer check but matched neither branch above counts as
            // NORMAL. An example is myState HIDDEN with theirState other than OUTGOING_REQUEST.
            BusinessContactChatState.NORMAL
        }
    } else {
        // Reached when no connection is established, either side canceled a request, or one side
        // deleted while the other removed. For example, myState DELETED with theirState
        // REMOVED_BY_ANOTHER_SIDE gives AVAILABLE_FOR_REQUEST.
        BusinessContactChatState.AVAILABLE_FOR_REQUEST
    }

    override val type = EntityType.CLOUD_BUSINESS_CONTACT

    override fun copy() = CloudBusinessContactEntity(
        this.agentId,
        this.avatarOriginal,
        this.avatarSmall,
        this.name,
        this.surname,
        this.lastName,
        this.counterpartName,
        this.post,
        this.departmentID,
        this.departmentName,
        this.timeZone,
        this.utcTimeOffset,
        this.agent,
        this.myState,
        this.theirState,
        this.hideInfo,
        this.pinnedPosition
    )
}
