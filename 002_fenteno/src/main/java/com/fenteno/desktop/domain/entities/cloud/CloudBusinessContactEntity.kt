/*
 * Wraps a business-contact API response as a cloud contact. The response's agent fills the shared
 * CloudContactEntity fields and a fuller AgentShortEntity, and the two raw state values become
 * enums that together decide chatState. Every property except pinnedPosition is a val computed
 * once at construction from response. copy builds a new entity from response.copy().
 */
package com.fenteno.desktop.domain.entities.cloud

import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.data.enums.BusinessContactState
import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.data.services.api.responses.v2.BusinessContactResponseV2
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity

/**
 * Missing avatar URLs become empty strings before reaching the base class, while department id and
 * name may stay null.
 */
class CloudBusinessContactEntity(val response: BusinessContactResponseV2) : CloudContactEntity(
    agentId = response.agent.id,
    avatarOriginal = response.agent.avatarUrl?: "",
    avatarSmall = response.agent.avatarSmallUrl?: "",
    name = response.agent.name,
    surname = response.agent.surname,
    lastName = response.agent.patronymic,
    post = response.agent.post,
    departmentID = response.agent.department?.id,
    departmentName = response.agent.department?.name,
    timeZone = response.agent.timeZone,
    utcTimeOffset = response.agent.utcTimeOffset,
    counterpartName = response.agent.counterpart.shortName
) {

    /**
     * The birthday is parsed with the yyyy-MM-dd pattern here, while the unparsed string is kept
     * separately in birthday below.
     */
    val agent = AgentShortEntity(
        id = response.agent.id,
        login = response.agent.login,
        name = response.agent.name,
        surname = response.agent.surname,
        lastName = response.agent.patronymic,
        birthday = response.agent.birthday.toDateTime("yyyy-MM-dd"),
        phone = response.agent.phone,
        email = response.agent.email,
        avatarOriginal = response.agent.avatarUrl?: "",
        avatarSmall = response.agent.avatarSmallUrl?: "",
        post = response.agent.post,
        counterpartId = response.agent.counterpart.id,
        partnerOwnerId = response.agent.counterpartOwner.id
    )

    val counterpartShortName: String = response.agent.counterpart.shortName

    val email: String = response.agent.email

    val phone: String = response.agent.phone

    val birthday: String = response.agent.birthday

    val login: String = response.agent.login

    val counterpartId: String = response.agent.counterpart.id

    /**
     * Both states must be declared before chatState, because Kotlin initializes properties in
     * declaration order and chatState reads them.
     */
    val myState = BusinessContactState.getInstanceByValue(response.myState)
    val theirState = BusinessContactState.getInstanceByValue(response.theirState)

    val hideInfo = response.hideInfo

    // Derived from both sides' contact states: whether a new request can be sent,
    // a request is pending in either direction, or the chat is normal.
    val chatState: BusinessContactChatState =
        if ((myState == BusinessContactState.CONNECTION_NOT_ESTABLISHED) ||
            ((myState == BusinessContactState.DELETED) && (theirState ==
                    BusinessContactState.REMOVED_BY_ANOTHER_SIDE)) ||
            ((myState == BusinessContactState.REMOVED_BY_ANOTHER_SIDE) && (theirState ==
                    BusinessContactState.DELETED)) ||
            (myState == BusinessContactState.REQUEST_CANCELED) ||
            (theirState == BusinessContactState.REQUEST_CANCELED)
        )
            /**
             * For example, myState DELETED with theirState REMOVED_BY_ANOTHER_SIDE lands here, and
             * so does either side being REQUEST_CANCELED, whatever the other side's state is.
             */
            BusinessContactChatState.AVAILABLE_FOR_REQUEST
        else if (myState == BusinessContactState.OUTGOING_REQUEST) {
            // This is tested only after the first branch, so an outgoing request whose other side
            // is REQUEST_CANCELED counts as available, not pending.
            BusinessContactChatState.OUTGOING_PENDING_REQUEST
        } else if ((myState == BusinessContactState.HIDDEN) && (theirState ==
                    BusinessContactState.OUTGOING_REQUEST)
            || ((myState == BusinessContactState.INCOMING_REQUEST) && (theirState ==
                    BusinessContactState.OUTGOING_REQUEST))
        )
            /**
             * The other side must be OUTGOING_REQUEST while mine is HIDDEN or INCOMING_REQUEST.
             * Every pairing not matched by an earlier branch, such as HIDDEN on both sides, falls
             * through to NORMAL.
             */
            BusinessContactChatState.INCOMING_PENDING_REQUEST
        else
            BusinessContactChatState.NORMAL

    override val type: EntityType
        get() = EntityType.CLOUD_BUSINESS_CONTACT

    /**
     * Assigning this does not write back to response, so copy() takes the position from the
     * response again rather than from this field.
     */
    var pinnedPosition = response.pinnedPosition

    override fun copy(): CloudBusinessContactEntity {
        return CloudBusinessContactEntity(response.copy())
    }
}
