/*
 * Runs a cloud contact search through the API service, stores every agent found and its
 * counterpart in the local data database, then wraps the response in a result object.
 * searchCloudContacts calls saveDataFromResponse before mapping, so local records are written
 * before the caller gets the result.
 */
package com.fenteno.desktop.data.repositories.cloudcontact

import com.fenteno.db.data.AgentData
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.colleague.CloudSearchContactsResult
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.v2.ContactsSearchResponseV2
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.domain.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.domain.entities.cloud.CloudColleagueEntity

class CloudContactRepository(
    private val connectApiService: ConnectApiService,
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository
) : ICloudContactRepository {
    /**
     * lastID is passed on as given, null included, and totalCount is the response total, not the
     * size of the lists returned.
     */
    override fun searchCloudContacts(
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String,
        searchArea: String,
        currentUserCounterpartID: String
    ): CloudSearchContactsResult {
        val response = connectApiService.searchContacts(
            exclude = exclude,
            lastID = lastID,
            searchQuery = searchQuery,
            searchArea = searchArea
        )
        saveDataFromResponse(response = response)
        return CloudSearchContactsResult(
            totalCount = response.total,
            colleagues = response.colleagues.map { CloudColleagueEntity(colleague = it) },
            businessContacts = response.businessContacts.map { CloudBusinessContactEntity(businessContact = it) }
        )
    }

    private fun saveDataFromResponse(response: ContactsSearchResponseV2) {
        // Business-contact agents are saved before colleague agents, so an agent present in both
        // lists is written twice and the colleague copy is written last.
        val businessContactsAgents = response.businessContacts.map { it.agent }
        val colleaguesAgents = response.colleagues.map { it.agent }
        // When dataDatabase is null the block is skipped and nothing is stored, yet the search
        // result is still returned; otherwise all saves for one response run inside one
        // transaction.
        dbService.dataDatabase?.transaction {
            (businessContactsAgents + colleaguesAgents).forEach {
                // Missing avatar URLs and last session end become empty strings, images_folder is
                // always empty, and the one fixed birthday string compared here is stored as null.
                agentRepository.saveOrUpdateAgent(AgentData(
                    id = it.id,
                    type = it.agentType,
                    login = it.login,
                    name = it.name,
                    surname = it.surname,
                    patronymic = it.patronymic,
                    birthday = if (it.birthday == "0001-01-01") null else it.birthday,
                    phone = it.phone,
                    email = it.email,
                    avatarUrl = it.avatarUrl ?: "",
                    avatarSmallUrl = it.avatarSmallUrl ?: "",
                    post = it.post,
                    department_id = it.department?.id,
                    images_folder = "",
                    lastSessionEnd = it.lastSessionEnd ?: "",
                    utcTimeOffset = it.utcTimeOffset,
                    timeZone = it.timeZone,
                    xmppDomain = it.xmppDomain,
                    hasMobileDevice = it.hasMobileDevice,
                    counterpart_id = it.counterpart.id,
                    counterpart_owner_id = it.counterpartOwner.id
                ))
                // Each agent's counterpart is saved right after that agent, so a counterpart
                // shared by several agents is saved once per agent.
                counterpartRepository.saveOrUpdateCounterpart(
                    id = it.counterpart.id,
                    shortName = it.counterpart.shortName,
                    brandName = it.counterpart.brandName
                )
            }
        }
    }
}
