/*
 * Maps a bot reroute option response into a ReroutingBotOptionEntity tree, recursing into child
 * options.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.ReroutingBotOptionEntity
import com.fenteno.desktop.data.services.api.responses.v1.TreatmentRerouteTargetsResponse
import javax.inject.Inject

class ReroutingBotOptionEntityFactory
@Inject
constructor() {
	// Recursion depth follows the nesting of the response. A null childOptions becomes an empty
	// list, so the entity's childOptions is never null.
	fun createReroutingBotOptionEntity(
		botRerouteOptionsResponse: TreatmentRerouteTargetsResponse.BotRerouteOptionsResponse
	): ReroutingBotOptionEntity = ReroutingBotOptionEntity(
		data = botRerouteOptionsResponse.data,
		description = botRerouteOptionsResponse.description,
		text = botRerouteOptionsResponse.text,
		childOptions = botRerouteOptionsResponse.childOptions?.map { createReroutingBotOptionEntity(it) }
			?: listOf()
	)
}
