/*
 * Gathers the data for a client's side view, either by loading the client user for a subscription
 * and reading its agent's counterpart, or by querying the agent, counterpart and support-line
 * repositories directly. getResponsiblePersons and getParametersList both start from
 * getClientEntityBySubscription, so each call fetches the client user again and no state is kept
 * apart from the injected repositories. Failures are handled differently per lookup: a
 * responsible-agent lookup and a support-line lookup turn exceptions into null, while the other
 * lookups let repository exceptions reach the caller.
 */
package com.fenteno.desktop.domain.interactors.side.client

import com.fenteno.desktop.data.enums.ITSLevel
import com.fenteno.desktop.data.enums.ParameterColor
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.ResponsibleEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException

class ClientSideInteractor(
    private val clientUserEntity: IClientUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
) : IClientSideInteractor {

    override fun getClientEntityBySubscription(subscriptionId: String): ClientUserEntity {
        return clientUserEntity.getClientUserBySubscriptionID(subscriptionId)
    }

    override fun getResponsiblePersons(subscriptionId: String): List<Pair<AgentEntity, ResponsibleEntity>> {
        // Each responsibility is paired with its resolved agent, keeping the order of
        // responsibilities. A null record, a blank or unassigned agent ID, or a failed lookup
        // drops that entry, so three responsibilities with one unassigned give a two-element list.
        val clientEntity = getClientEntityBySubscription(subscriptionId)
        val responsiblePeriodAndEntity = mutableListOf<Pair<AgentEntity, ResponsibleEntity>>()

        clientEntity.agentEntity.counterpartEntity.responsibilities.forEach { responsibleEntity ->
            responsibleEntity?.let {
                getResponsiblePersonAgentEntity(it.agentID)?.let { responsibleAgentEntity ->
                    val responsiblePeriodAndEntityCouple = Pair(responsibleAgentEntity, it)
                    responsiblePeriodAndEntity.add(responsiblePeriodAndEntityCouple)
                }
            }
        }

        return responsiblePeriodAndEntity
    }

    // An empty GUID means no responsible agent is assigned
    private fun getResponsiblePersonAgentEntity(responsibleAgentID: String?): AgentEntity? =
        if (!responsibleAgentID.isNullOrEmpty() && responsibleAgentID != "00000000-0000-0000-0000-000000000000") {
            // Any exception, not only a not-found one, becomes null here, so one unreadable agent
            // removes only its own entry instead of failing the whole list.
            try {
                agentRepository.getAgent(responsibleAgentID)
            } catch (e: Exception) {
                null
            }
        } else null

    override fun getParametersList(subscriptionId: String): List<Triple<String, String, ParameterColor>> {
        val parameters = mutableListOf<Triple<String, String, ParameterColor>>()
        val clientEntity = getClientEntityBySubscription(subscriptionId)
        clientEntity.agentEntity.counterpartEntity.parameters.forEach {
            // Only parameters with a non-empty value are kept, and a null or empty value is
            // skipped. Any kept parameter must have a non-null name, or the !! throws.
            if (!it.value.isNullOrEmpty()) {
                parameters.add(Triple(it.name!!, it.value, it.color))
            }
        }
        return parameters
    }

    override fun getPartnerName(partnerOwnerID: String): String {
        return counterpartRepository.getCounterpart(partnerOwnerID).counterpartName
    }

    override fun getItsInfo(agentId: String?): String {
        // A null ID returns an empty string without touching the repository. A non-null ID that
        // getAgent cannot resolve throws to the caller.
        agentId?.let {
            return agentRepository.getAgent(agentId).counterpartEntity.itsInfo
        } ?: return ""
    }

    override fun getItsLevel(agentId: String?): ITSLevel {
        // Same as getItsInfo: a null ID yields ITSLevel.NONE, and lookup errors for a non-null ID
        // propagate.
        agentId?.let {
            return agentRepository.getAgent(agentId).counterpartEntity.itsLevel
        } ?: return ITSLevel.NONE
    }

    override fun getSupportLine(supportLineId: String): ProvidedSupportLineEntity? {
        return try {
            supportLineRepository.getProvidedSupportLine(supportLineId)
        } catch (e: EntityNotCreatedException) {
            null
        }
    }

}
