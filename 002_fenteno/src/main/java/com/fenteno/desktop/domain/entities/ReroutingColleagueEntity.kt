/*
 * Maps a short agent response into a rerouting colleague, with lastName taken from the patronymic.
 * Null avatar URLs become empty strings.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.desktop.data.services.api.responses.v1.AgentShortResponse

class ReroutingColleagueEntity(response: AgentShortResponse) {
    val id: String = response.id
    val name: String = response.name
    val surname: String = response.surname
    val lastName: String = response.patronymic

    val avatarOriginal: String = response.avatarUrl ?: ""
    val avatarSmall: String = response.avatarSmallUrl ?: ""

    val post: String = response.post
    /**
     * Both fields start empty because the response does not supply them. Being var, they can be
     * assigned after construction.
     */
    var departmentName: String = ""
    var counterpartName: String = ""
}
