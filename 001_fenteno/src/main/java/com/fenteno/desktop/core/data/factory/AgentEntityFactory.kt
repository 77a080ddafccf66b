/*
 * Builds full AgentEntity objects from either a database AgentData row or an API AgentResponse and
 * fills in the fields the source lacks by querying repositories. Each call makes three lookups:
 * the department name by department ID, the counterpart by counterpart ID and the session info by
 * agent ID. The last-status timestamp is parsed with a microsecond, zone-offset pattern and then
 * converted to local time through IDateTimeUtils. Both overloads produce the same entity shape, so
 * a change to AgentEntity's constructor needs matching edits in both.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.AgentData
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository
import com.fenteno.desktop.data.services.api.responses.v1.AgentResponse
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class AgentEntityFactory @Inject constructor(
    private val counterpartRepository: ICounterpartRepository,
    private val sessionInfoRepository: ISessionInfoRepository,
    private val departmentRepository: IDepartmentRepository,
    private val dateTimeUtils: IDateTimeUtils
) {
    fun createAgentEntity(agentData: AgentData): AgentEntity {
        // The pattern expects six fractional-second digits followed by a zone offset. A parse
        // result of null leaves lastStatusChange null.
        val lastSessionEnd = agentData.lastStatusChange.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        // Local conversion runs only on a parsed value, so a null timestamp never reaches
        // dateTimeToLocal.
        val lastSessionEndLocal = lastSessionEnd?.let { dateTimeUtils.dateTimeToLocal(it) }

        // externalSipPhone is always empty when built here.
        return AgentEntity(
            id = agentData.id,
            login = agentData.login,
            name = agentData.name,
            surname = agentData.surname,
            lastName = agentData.lastName,
            birthday = agentData.birthday.toDateTime("yyyy-MM-dd"),
            phone = agentData.phone,
            email = agentData.email,
            avatarOriginal = agentData.avatarOriginal,
            avatarSmall = agentData.avatarSmall,
            post = agentData.post,
            agentType = AgentType.getInstanceByValue(agentData.agentType),
            departmentID = agentData.departmentID,
            departmentName = departmentRepository.getName(agentData.departmentID),
            externalSipPhone = "",
            lastStatusChange = lastSessionEndLocal,
            utcTimeOffset = agentData.utcTimeOffset,
            timeZone = agentData.timeZone,
            xmppDomain = agentData.xmppDomain,
            hasMobileDevice = agentData.hasMobileDevice,
            counterpartID = agentData.counterpartID,
            partnerOwnerID = agentData.partnerOwnerID,
            counterpartEntity = counterpartRepository.getCounterpart(agentData.counterpartID),
            sessionInfoEntity = sessionInfoRepository.getSessionInfo(agentData.id)
        )
    }

    /**
     * The API response names its fields differently. Patronymic fills lastName, lastSessionEnd
     * fills lastStatusChange, and a null avatar URL becomes an empty string.
     */
    fun createAgentEntity(agentResponse: AgentResponse): AgentEntity {
        val lastSessionEnd = agentResponse.lastSessionEnd.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        val lastSessionEndLocal = lastSessionEnd?.let { dateTimeUtils.dateTimeToLocal(it) }
        // The department is optional here, so departmentID and the getName lookup both receive
        // null when it is absent. counterpart and counterpartOwner are dereferenced directly and
        // must be present.
        return AgentEntity(
            id = agentResponse.id,
            login = agentResponse.login,
            name = agentResponse.name,
            surname = agentResponse.surname,
            lastName = agentResponse.patronymic,
            birthday = agentResponse.birthday.toDateTime("yyyy-MM-dd"),
            phone = agentResponse.phone,
            email = agentResponse.email,
            avatarOriginal = agentResponse.avatarUrl ?: "",
            avatarSmall = agentResponse.avatarSmallUrl ?: "",
            post = agentResponse.post,
            agentType = AgentType.getInstanceByValue(agentResponse.agentType),
            departmentID = agentResponse.department?.id,
            departmentName = departmentRepository.getName(agentResponse.department?.id),
            externalSipPhone = "",
            lastStatusChange = lastSessionEndLocal,
            utcTimeOffset = agentResponse.utcTimeOffset,
            timeZone = agentResponse.timeZone,
            xmppDomain = agentResponse.xmppDomain,
            hasMobileDevice = agentResponse.hasMobileDevice,
            counterpartID = agentResponse.counterpart.id,
            partnerOwnerID = agentResponse.counterpartOwner.id,
            counterpartEntity = counterpartRepository.getCounterpart(agentResponse.counterpart.id),
            sessionInfoEntity = sessionInfoRepository.getSessionInfo(agentResponse.id)
        )
    }
}
