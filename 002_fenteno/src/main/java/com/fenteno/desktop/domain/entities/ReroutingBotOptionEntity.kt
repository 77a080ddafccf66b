/*
 * Builds a tree of bot rerouting options by recursively wrapping each child response. A null child
 * list yields an empty list rather than null.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.desktop.data.services.api.responses.v1.TreatmentRerouteTargetsResponse

class ReroutingBotOptionEntity(response: TreatmentRerouteTargetsResponse.BotRerouteOptionsResponse) {
    val data: String? = response.data
    val description: String? = response.description
    val text: String = response.text

    val childOptions: List<ReroutingBotOptionEntity> =
        response.childOptions?.map { ReroutingBotOptionEntity(it) } ?: emptyList()
}
