/*
 * Declares the client-side lookups keyed by subscription, agent, counterpart or support-line ID.
 * Only getSupportLine declares a nullable result. The two agent-based methods default their ID to
 * null, and an implementation cannot redeclare those defaults.
 */
package com.fenteno.desktop.domain.interactors.side.client

import com.fenteno.desktop.data.enums.ITSLevel
import com.fenteno.desktop.data.enums.ParameterColor
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.ResponsibleEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity

interface IClientSideInteractor {
    fun getResponsiblePersons(subscriptionId: String): List<Pair<AgentEntity, ResponsibleEntity>>
    fun getClientEntityBySubscription(subscriptionId: String): ClientUserEntity
    fun getParametersList(subscriptionId: String): List<Triple<String, String, ParameterColor>>
    fun getPartnerName(partnerOwnerID: String): String
    /**
     * Calling with no argument passes null, which ClientSideInteractor answers with an empty
     * string.
     */
    fun getItsInfo(agentId: String? = null): String
    fun getItsLevel(agentId: String? = null): ITSLevel
    fun getSupportLine(supportLineId: String): ProvidedSupportLineEntity?
}
