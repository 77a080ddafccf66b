/*
 * Maps a v2 colleague API response into a CloudColleagueEntity, reading only fields of its nested
 * agent.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.core.data.services.api.responses.v2.ColleagueResponseV2
import javax.inject.Inject

class CloudColleagueEntityFactory @Inject constructor() {
    /**
     * Null avatar URLs become empty strings, and a missing department gives null departmentID and
     * departmentName. Unlike the business-contact factory, this one passes the birthday through
     * unparsed and stores the counterpart's short name as counterpartName. The patronymic becomes
     * lastName.
     */
    fun createCloudColleagueEntity(response: ColleagueResponseV2) = CloudColleagueEntity(
        agentId = response.agent.id,
        avatarOriginal = response.agent.avatarUrl ?: "",
        avatarSmall = response.agent.avatarSmallUrl ?: "",
        name = response.agent.name,
        surname = response.agent.surname,
        lastName = response.agent.patronymic,
        counterpartName = response.agent.counterpart.shortName,
        post = response.agent.post,
        departmentID = response.agent.department?.id,
        departmentName = response.agent.department?.name,
        timeZone = response.agent.timeZone,
        utcTimeOffset = response.agent.utcTimeOffset,
        email = response.agent.email,
        phone = response.agent.phone,
        birthday = response.agent.birthday,
        login = response.agent.login
    )
}
