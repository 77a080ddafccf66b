/*
 * Searches cloud contacts through the API and stores each returned agent locally before the result
 * is built. searchCloudContacts sends the query, hands the response to saveDataFromResponse, then
 * maps colleagues and business contacts through their entity factories. Saving runs inside a
 * single database transaction, and it writes agent rows and counterpart records.
 */
package com.fenteno.desktop.core.data.repositories.cloudcontact

import com.fenteno.db.data.AgentData
import com.fenteno.desktop.core.data.factory.CloudBusinessContactEntityFactory
import com.fenteno.desktop.core.data.factory.CloudColleagueEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.colleague.CloudSearchContactsResult
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.v2.ContactsSearchResponseV2
import com.fenteno.desktop.core.data.services.database.DatabaseService
import javax.inject.Inject

class CloudContactRepository @Inject constructor(
	private val connectApiService: ConnectApiService,
	private val dbService: DatabaseService,
	private val agentRepository: IAgentRepository,
	private val counterpartRepository: ICounterpartRepository,
	private val cloudColleagueEntityFactory: CloudColleagueEntityFactory,
	private val cloudBusinessContactEntityFactory: CloudBusinessContactEntityFactory

): ICloudContactRepository {
	/**
	 * Only exclude, lastID, searchQuery and searchArea are forwarded to the API.
	 */
	override fun searchCloudContacts(
		exclude: Collection<String>,
		lastID: String?,
		searchQuery: String,
		searchArea: String,
		currentUserCounterpartID: String,
	): CloudSearchContactsResult {
		val searchResponse = connectApiService.searchContacts(exclude, lastID, searchQuery, searchArea)
		// Runs before the mapping, so agents are written locally before the caller gets the
		// result.
		saveDataFromResponse(searchResponse)
		// total is passed on unchanged from the response, not recomputed from the mapped lists.
		return CloudSearchContactsResult(searchResponse.total, searchResponse.colleagues.map { cloudColleagueEntityFactory.createCloudColleagueEntity(it) }, searchResponse.businessContacts.map { cloudBusinessContactEntityFactory.createCloudBusinessContactEntity(it) })

	}

	/**
	 * When dataDatabase is null, the safe call skips the whole block and nothing is stored.
	 */
	private fun saveDataFromResponse(response: ContactsSearchResponseV2) {
		val businessContactsAgents = response.businessContacts.map { it.agent }
		val colleaguesAgents = response.colleagues.map { it.agent }

		dbService.dataDatabase?.transaction {
			// Business-contact agents come first, then colleagues. The patronymic goes into
			// lastName, a birthday of "0001-01-01" is stored as null, and missing avatar URLs or
			// session end become empty strings.
			businessContactsAgents.plus(colleaguesAgents).forEach { agent ->
				val agentData = AgentData(
					id = agent.id,
					agentType = agent.agentType,
					login = agent.login,
					name = agent.name,
					surname = agent.surname,
					lastName = agent.patronymic,
					birthday = if (agent.birthday != "0001-01-01") agent.birthday else null,
					phone = agent.phone,
					email = agent.email,
					avatarOriginal = agent.avatarUrl ?: "",
					avatarSmall = agent.avatarSmallUrl ?: "",
					post = agent.post,
					departmentID = agent.department?.id,
					externalSipPhone = "",
					utcTimeOffset = agent.utcTimeOffset,
					timeZone = agent.timeZone,
					xmppDomain = agent.xmppDomain,
					hasMobileDevice = agent.hasMobileDevice,
					counterpartID = agent.counterpart.id,
					partnerOwnerID = agent.counterpartOwner.id,
					lastStatusChange = agent.lastSessionEnd?: ""
				)
				dbService.dataDatabase?.agentDataQueries?.insert(agentData)
				// The counterpart's short and brand names are saved for every agent, even when
				// several agents share one counterpart.
				counterpartRepository.saveOrUpdateCounterpart(agent.counterpart.id, agent.counterpart.shortName, agent.counterpart.brandName)

			}
			}
	}

}
