/*
 * Copies an AgentShortResponse into a ReroutingColleagueEntity without lookups or conversions.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.ReroutingColleagueEntity
import com.fenteno.desktop.data.services.api.responses.v1.AgentShortResponse
import javax.inject.Inject

class ReroutingColleagueEntityFactory
@Inject
constructor() {
	// Names differ between the two types: patronymic lands in lastName and avatarUrl in
	// avatarOriginal.
	fun createReroutingColleagueEntity(agentResponse: AgentShortResponse) = ReroutingColleagueEntity(
		id = agentResponse.id,
		name = agentResponse.name,
		surname = agentResponse.surname,
		lastName = agentResponse.patronymic,
		post = agentResponse.post,
		avatarSmallUrl = agentResponse.avatarSmallUrl,
		avatarOriginal = agentResponse.avatarUrl
	)
}
