/*
 * Holds an agent's full profile on top of the short profile in AgentShortEntity, adding
 * department, telephony, time zone, messaging domain, counterpart and session data. Its methods
 * compute values from these fields. They pick a list subtitle by comparing the agent with the
 * current user, build a messaging address from the id and domain, and pass remote-access checks to
 * the session info. Equality, hashing and copying all go over the same set of fields, so a new
 * field must be added to all three.
 */
package com.fenteno.desktop.domain.entities.agents

import com.fenteno.desktop.app.entities.agents.SessionInfoEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import org.joda.time.DateTime

/**
 * Parameters without val are passed on to AgentShortEntity, and those declared with val become
 * properties of this class.
 */
open class AgentEntity(
    id: String,
    login: String,
    name: String,
    surname: String,
    lastName: String,
    birthday: DateTime?,
    phone: String,
    email: String,
    avatarOriginal: String,
    avatarSmall: String,
    post: String,
    val agentType: AgentType,
    val departmentID: String?,
    val departmentName: String?,
    val externalSipPhone: String,
    val lastStatusChange: DateTime?,
    val utcTimeOffset: Int?,
    val timeZone: String,
    val xmppDomain: String,
    val hasMobileDevice: Boolean,
    counterpartID: String,
    partnerOwnerID: String,
    val counterpartEntity: CounterpartEntity,
    val sessionInfoEntity: SessionInfoEntity
) : AgentShortEntity(
    id,
    login,
    name,
    surname,
    lastName,
    birthday,
    phone,
    email,
    avatarOriginal,
    avatarSmall,
    post,
    counterpartID,
    partnerOwnerID
) {
    /**
     * Picks the most specific label as seen by the viewer. With the same counterpart and
     * department, it shows the post, then falls back to the department name, then the counterpart
     * short name. With the same counterpart but another department, it shows the department name,
     * or the short name if that is blank. For any other counterpart it shows the short name. For
     * example, equal department IDs, an empty post and department "Sales" give "Sales". Two null
     * department IDs count as equal.
     */
    fun getDisplayListSubtitle(currentUserCounterpartID: String, currentUserDepartmentID: String?): String {
        return if (currentUserCounterpartID == counterpartId)
            if (departmentID == currentUserDepartmentID)
                if (post.isNotEmpty()) post else
                    if (departmentName?.isNotNullOrEmpty() == true) departmentName else counterpartEntity.shortName
            else if (departmentName == null || departmentName.isEmpty()) counterpartEntity.shortName else departmentName
        else
            counterpartEntity.shortName
    }

    val xmppJid get() = "$id@$xmppDomain"

    /**
     * True when the session info reports either a Windows session or a Linux session.
     */
    fun availableRDA() = sessionInfoEntity.hasWindowsSession() || sessionInfoEntity.hasLinuxSession()

    /**
     * Hands the check to the session info, which decides it alone.
     */
    fun hasPCSessionWithAvailableRDA() = sessionInfoEntity.hasPCSessionWithAvailableRDA()

    /**
     * Accepts any AgentEntity, subclasses included, and compares every constructor value with ==,
     * inherited ones too. Nested counterpart and session objects are compared with their own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgentEntity) return false

        if (id != other.id) return false
        if (login != other.login) return false
        if (name != other.name) return false
        if (surname != other.surname) return false
        if (lastName != other.lastName) return false
        if (birthday != other.birthday) return false
        if (phone != other.phone) return false
        if (email != other.email) return false
        if (avatarOriginal != other.avatarOriginal) return false
        if (avatarSmall != other.avatarSmall) return false
        if (post != other.post) return false
        if (agentType != other.agentType) return false
        if (departmentID != other.departmentID) return false
        if (departmentName != other.departmentName) return false
        if (externalSipPhone != other.externalSipPhone) return false
        if (lastStatusChange != other.lastStatusChange) return false
        if (utcTimeOffset != other.utcTimeOffset) return false
        if (timeZone != other.timeZone) return false
        if (xmppDomain != other.xmppDomain) return false
        if (hasMobileDevice != other.hasMobileDevice) return false
        if (counterpartId != other.counterpartId) return false
        if (partnerOwnerId != other.partnerOwnerId) return false
        if (counterpartEntity != other.counterpartEntity) return false
        if (sessionInfoEntity != other.sessionInfoEntity) return false

        return true
    }

    /**
     * Mixes the same fields as equals in a multiply-by-31 chain, so agents that are equal also
     * hash alike. A null birthday, department, status change or offset adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + surname.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + (birthday?.hashCode() ?: 0)
        result = 31 * result + phone.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + avatarOriginal.hashCode()
        result = 31 * result + avatarSmall.hashCode()
        result = 31 * result + post.hashCode()
        result = 31 * result + agentType.hashCode()
        result = 31 * result + (departmentID?.hashCode() ?: 0)
        result = 31 * result + (departmentName?.hashCode() ?: 0)
        result = 31 * result + externalSipPhone.hashCode()
        result = 31 * result + (lastStatusChange?.hashCode() ?: 0)
        result = 31 * result + (utcTimeOffset?.hashCode() ?: 0)
        result = 31 * result + timeZone.hashCode()
        result = 31 * result + xmppDomain.hashCode()
        result = 31 * result + hasMobileDevice.hashCode()
        result = 31 * result + counterpartId.hashCode()
        result = 31 * result + partnerOwnerId.hashCode()
        result = 31 * result + counterpartEntity.hashCode()
        result = 31 * result + sessionInfoEntity.hashCode()
        return result
    }

    /**
     * Builds a new agent from the current values. counterpartEntity and sessionInfoEntity are
     * passed as the same references, so the copy shares those nested objects with the original.
     */
    fun copy(): AgentEntity {
        return AgentEntity(
            id, login, name, surname, lastName, birthday, phone,
            email, avatarOriginal, avatarSmall, post, agentType, departmentID, departmentName,
            externalSipPhone, lastStatusChange, utcTimeOffset, timeZone, xmppDomain, hasMobileDevice,
            counterpartId, partnerOwnerId, counterpartEntity, sessionInfoEntity
        )
    }
}
