/*
 * Converts one v2 business-contact API response into a CloudBusinessContactEntity in a single
 * expression, keeping no state between calls. The contact's agent data is copied twice: once into
 * flat display fields, and once into a nested AgentShortEntity that also carries the login, phone,
 * email, birthday, counterpart id and counterpart owner id.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.enums.BusinessContactState
import com.fenteno.desktop.core.data.services.api.responses.v2.BusinessContactResponseV2
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class CloudBusinessContactEntityFactory @Inject constructor() {
    /**
     * Missing avatar URLs become empty strings in both the flat fields and the nested agent, while
     * a missing department leaves both department fields null. The patronymic is stored as
     * lastName. The birthday is parsed with the date-only pattern yyyy-MM-dd, and both contact
     * states are mapped from their raw values through BusinessContactState.getInstanceByValue.
     */
    fun createCloudBusinessContactEntity(response: BusinessContactResponseV2) = CloudBusinessContactEntity(
        agentId = response.agent.id,
        avatarOriginal = response.agent.avatarUrl ?: "",
        avatarSmall = response.agent.avatarSmallUrl ?: "",
        name = response.agent.name,
        surname = response.agent.surname,
        lastName = response.agent.patronymic,
        counterpartShortName = response.agent.counterpart.shortName,
        post = response.agent.post,
        departmentID = response.agent.department?.id,
        departmentName = response.agent.department?.name,
        timeZone = response.agent.timeZone,
        utcTimeOffset = response.agent.utcTimeOffset,
        agent = AgentShortEntity(
            id = response.agent.id,
            login = response.agent.login,
            name = response.agent.name,
            surname = response.agent.surname,
            lastName = response.agent.patronymic,
            birthday = response.agent.birthday.toDateTime("yyyy-MM-dd"),
            phone = response.agent.phone,
            email = response.agent.email,
            avatarOriginal = response.agent.avatarUrl ?: "",
            avatarSmall = response.agent.avatarSmallUrl ?: "",
            post = response.agent.post,
            counterpartId = response.agent.counterpart.id,
            partnerOwnerId = response.agent.counterpartOwner.id
        ),
        myState = BusinessContactState.getInstanceByValue(response.myState),
        theirState = BusinessContactState.getInstanceByValue(response.theirState),
        hideInfo = response.hideInfo,
        pinnedPosition = response.pinnedPosition
    )
}
