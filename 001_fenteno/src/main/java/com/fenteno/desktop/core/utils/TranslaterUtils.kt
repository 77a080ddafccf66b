package com.fenteno.desktop.core.utils

import com.fenteno.db.data.AgentData
import com.fenteno.desktop.domain.entities.agents.AgentEntity

/**
 * A missing birthday stays null, and other birthdays are formatted as "yyyy-MM-dd". A missing
 * utcTimeOffset is stored as 0, and the externalSipPhone column is always left empty.
 */
fun AgentEntity.toDate(): AgentData {
    return AgentData(
        id = id,
        agentType = agentType.value,
        login = login,
        name = name,
        surname = surname,
        lastName = lastName,
        birthday = birthday?.toString("yyyy-MM-dd"),
        phone = phone,
        email = email,
        avatarOriginal = avatarOriginal,
        avatarSmall = avatarSmall,
        post = post,
        departmentID = departmentID,
        externalSipPhone = "",
        utcTimeOffset = utcTimeOffset ?: 0,
        timeZone = timeZone,
        xmppDomain = xmppDomain,
        hasMobileDevice = hasMobileDevice,
        counterpartID = counterpartId,
        partnerOwnerID = partnerOwnerId,
        lastStatusChange = lastStatusChange.toString()
    )
}
