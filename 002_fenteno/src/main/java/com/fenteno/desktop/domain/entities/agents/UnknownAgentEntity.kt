/*
 * Supplies a placeholder agent for when the real one is unknown: a translated display name, empty
 * or null profile fields, AgentType.UNKNOWN, and a sessions info that holds no sessions.
 */
package com.fenteno.desktop.domain.entities.agents

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.AgentType
import com.fenteno.desktop.domain.entities.counterparts.UnknownCounterpartEntity

/**
 * With an empty session list, getXmppStatus gives OFFLINE and availableForCall returns just its
 * hasMobileDevice argument.
 */
class UnknownAgentEntity : AgentEntity(
    agentId = "00000000-0000-0000-0000-000000000000",
    ownedByOrg = "",
    contactId = "",
    displayName = tr("app.unknown_user"),
    fullName = "",
    nickname = null,
    userName = "",
    firstName = "",
    lastName = "",
    middleName = "",
    email = "",
    agentType = AgentType.UNKNOWN,
    phone = null,
    avatarUri = "",
    loginRadius = "",
    fullRadius = null,
    department = null,
    companyName = "",
    companyId = "",
    companyAccess = false,
    lastCounterpartId = "00000000-0000-0000-0000-000000000000",
    lastChatId = "00000000-0000-0000-0000-000000000000",
    lastCounterpart = UnknownCounterpartEntity(),
    sessionsInfo = SessionInfoEntity("00000000-0000-0000-0000-000000000000", emptyList()),
)
