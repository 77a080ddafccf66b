/*
 * Declares the client-side lookups that ClientSideInteractor implements, keyed by subscription,
 * agent or support line. getItsInfo and getItsLevel default agentId to null, and in the shown
 * implementation a null agentId returns an empty string or ITSLevel.NONE without a repository
 * call.
 */
package com.fenteno.desktop.domain.domain.interactors.side.client

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.ResponsibleEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.ParameterColor

interface IClientSideInteractor {
	fun getResponsiblePersons(subscriptionId: String): List<Pair<AgentEntity, ResponsibleEntity>>
	fun getClientEntityBySubscription(subscriptionId: String): ClientUserEntity
	fun getParametersList(subscriptionId: String): List<Triple<String, String, ParameterColor>>
	fun getPartnerName(partnerOwnerID: String): String
	fun getItsInfo(agentId: String? = null): String
	fun getItsLevel(agentId: String? = null): ITSLevel
	fun getSupportLine(supportLineId: String): ProvidedSupportLineEntity?
}
