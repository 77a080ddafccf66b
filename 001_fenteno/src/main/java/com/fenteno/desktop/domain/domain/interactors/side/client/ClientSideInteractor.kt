/*
 * Gathers client data for a subscription, an agent or a support line by reading repositories and
 * reshaping what they return. The subscription-based methods load the ClientUserEntity through
 * getClientEntityBySubscription and then walk agentEntity.counterpartEntity to reach its
 * responsibilities or parameters. The agent-based methods load the agent's counterpart and turn
 * its ITS level and end date into an ITSLevel or a text. The class keeps no state beyond its
 * injected collaborators.
 */
package com.fenteno.desktop.domain.domain.interactors.side.client

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.ParameterEntity
import com.fenteno.desktop.app.entities.ResponsibleEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.ParameterColor
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.services.locale.ILocale

import javax.inject.Inject

import org.joda.time.DateTime

class ClientSideInteractor @Inject constructor(
	private val clientUserEntity: IClientUserRepository,
	private val supportLineRepository: ISupportLineRepository,
	private val agentRepository: IAgentRepository,
	private val counterpartRepository: ICounterpartRepository,
	private val localeService: ILocale
) : IClientSideInteractor {
	override fun getClientEntityBySubscription(subscriptionId: String): ClientUserEntity {
		return clientUserEntity.getClientUserBySubscriptionID(subscriptionId)
	}

	/**
	 * Pairs each non-null responsibility with the agent it names, keeping their order. A
	 * responsibility whose agent cannot be resolved is dropped, so three responsibilities with one
	 * null entry and one failed lookup give one pair.
	 */
	override fun getResponsiblePersons(subscriptionId: String): List<Pair<AgentEntity, ResponsibleEntity>> {
		val clientUser = getClientEntityBySubscription(subscriptionId)
		return clientUser.agentEntity.counterpartEntity.responsibilities
			.mapNotNull {
				it?.let { responsible ->
					val responsiblePersonAgentEntity = getResponsiblePersonAgentEntity(responsible.agentID)
					responsiblePersonAgentEntity?.let { responsiblePerson ->
						Pair(
							responsiblePerson,
							responsible
						)
					}
				}
			}
	}

	/**
	 * Any exception from the lookup becomes null, so one unresolvable responsibility does not
	 * abort getResponsiblePersons.
	 */
	private fun getResponsiblePersonAgentEntity(responsibleAgentID: String?): AgentEntity? {
		// An empty or all-zero GUID means no responsible agent is assigned
		if (responsibleAgentID.isNullOrEmpty()
			|| responsibleAgentID == "00000000-0000-0000-0000-000000000000") return null
		return try {
			agentRepository.getAgent(responsibleAgentID)
		} catch (e: Exception) {
			null
		}
	}

	/**
	 * Keeps only parameters whose value is non-null and non-empty, in their original order:
	 * ("A","1") and ("B","") give just ("A","1",color).
	 */
	override fun getParametersList(subscriptionId: String): List<Triple<String, String, ParameterColor>> {
		val clientUserList: MutableList<Triple<String, String, ParameterColor>> = mutableListOf()
		val clientUser = getClientEntityBySubscription(subscriptionId)
		for (parametr: ParameterEntity in clientUser.agentEntity.counterpartEntity.parameters) {
			if (parametr.value.isNullOrEmpty())
				continue
			clientUserList.add(Triple(parametr.name!!, parametr.value!!, parametr.color))
		}
		return clientUserList
	}

	override fun getPartnerName(partnerOwnerID: String): String {
		return counterpartRepository.getCounterpart(partnerOwnerID).counterpartName
	}

	/**
	 * A null agentId returns an empty string without calling the repository. Exceptions from
	 * getAgent are not caught here.
	 */
	override fun getItsInfo(agentId: String?): String {
		return agentId?.let {
			getItsInfo(agentRepository.getAgent(agentId).counterpartEntity)
		} ?: ""
	}

	/**
	 * A null agentId maps to ITSLevel.NONE with no repository call.
	 */
	override fun getItsLevel(agentId: String?): ITSLevel {
		return agentId?.let {
			agentRepository.getAgent(agentId).counterpartEntity.itsLevel
		} ?: ITSLevel.NONE
	}

	/**
	 * Only EntityNotCreatedException becomes null. Any other exception reaches the caller.
	 */
	override fun getSupportLine(supportLineId: String): ProvidedSupportLineEntity? {
		return try {
			supportLineRepository.getProvidedSupportLine(supportLineId)
		} catch (e: EntityNotCreatedException) {
			null
		}
	}

	/**
	 * Yields text only when productSerialMainNumber passes isNotNullOrEmpty. An ITS level of NONE
	 * gives the "chat.side_its_unavailable" text. An itsTo in the past gives the "expired" text,
	 * and a future itsTo gives "app.till" with the date formatted as dd.MM.yyyy, such as
	 * 31.12.2030.
	 */
	private fun getItsInfo(counterpart: CounterpartEntity): String {
		val nowTime = DateTime()
		var result2 = ""

		if (counterpart.productSerialMainNumber.isNotNullOrEmpty()) {
			if (counterpart.itsLevel != ITSLevel.NONE) {
				// When itsTo is null or equals nowTime, neither branch matches and the result
				// stays an empty string.
				if (counterpart.itsTo?.isBefore(nowTime) == true) {
					result2 = localeService.tr("chat.side_its_expired")
				} else if (counterpart.itsTo?.isAfter(nowTime) == true) {
					result2 = localeService.tr("app.till", "${counterpart.itsTo!!.toString("dd.MM.yyyy")}")
				}
			} else {
				result2 = localeService.tr("chat.side_its_unavailable")
			}
		}
		return result2
	}
}
