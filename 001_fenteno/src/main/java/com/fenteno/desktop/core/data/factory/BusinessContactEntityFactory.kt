/*
 * Builds a BusinessContactEntity from a stored BusinessContactData row or a v2 API response and
 * pulls the agent from IAgentRepository. The contact's own id is the agent ID. Both the my and
 * their state values are mapped through BusinessContactState.getInstanceByValue.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.BusinessContactData
import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.enums.BusinessContactState
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.services.api.responses.v2.BusinessContactResponseV2
import javax.inject.Inject

class BusinessContactEntityFactory @Inject constructor(
    val agentRepository: IAgentRepository
) {
    /**
     * The stored row's hideInfo becomes businessContactsHideMyInfo, and its agentID serves both as
     * the lookup key and as the contact id.
     */
    fun createBusinessContactEntity(businessContactData: BusinessContactData): BusinessContactEntity {
        return BusinessContactEntity(
            agentEntity = agentRepository.getAgent(businessContactData.agentID),
            id = businessContactData.agentID,
            myState = BusinessContactState.getInstanceByValue(businessContactData.myState),
            theirState = BusinessContactState.getInstanceByValue(businessContactData.theirState),
            businessContactsHideMyInfo = businessContactData.hideInfo,
            unreadCounter = businessContactData.unreadCounter,
            pinnedPosition = businessContactData.pinnedPosition
        )
    }

    /**
     * The v2 response nests the agent, so agent.id keys the lookup and becomes the contact id. The
     * response's unreadCount maps to unreadCounter.
     */
    fun createBusinessContactEntity(businessContact: BusinessContactResponseV2): BusinessContactEntity {
        return BusinessContactEntity(
            agentEntity = agentRepository.getAgent(businessContact.agent.id),
            id = businessContact.agent.id,
            myState = BusinessContactState.getInstanceByValue(businessContact.myState),
            theirState = BusinessContactState.getInstanceByValue(businessContact.theirState),
            businessContactsHideMyInfo = businessContact.hideInfo,
            unreadCounter = businessContact.unreadCount,
            pinnedPosition = businessContact.pinnedPosition
        )
    }
}
