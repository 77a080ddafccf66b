/*
 * Represents a support-line client user as a cloud contact built from plain constructor values
 * rather than from an API response. Its chat id is the subscription id, which overrides the base
 * class's agentId-based chatId, so the same agent gets a separate chat for each support line. copy
 * passes every constructor argument back in, reading the inherited ones from the base properties.
 */
package com.fenteno.desktop.domain.entities.cloud

import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.domain.entities.IChatEntity

class CloudClientUserEntity(
    agentId: String,
    avatarOriginal: String,
    avatarSmall: String,
    name: String,
    surname: String,
    lastName: String,
    counterpartName: String,
    post: String,
    val phone: String,
    departmentId: String?,
    departmentName: String?,
    timeZone: String,
    utcTimeOffset: Int,
    val xmppDomain: String,
    val supportLineId: String
) : CloudContactEntity(
    agentId = agentId,
    avatarOriginal = avatarOriginal,
    avatarSmall = avatarSmall,
    name = name,
    surname = surname,
    lastName = lastName,
    post = post,
    departmentID = departmentId,
    departmentName = departmentName,
    timeZone = timeZone,
    utcTimeOffset = utcTimeOffset,
    counterpartName = counterpartName
), IChatEntity {

    /**
     * For example, agentId "a1" and supportLineId "s2" give "a1-s2".
     */
    val subscriptionId = "$agentId-$supportLineId"

    override val chatId: String
        get() = subscriptionId

    override val type: EntityType
        get() = EntityType.CLOUD_CLIENT_USER

    /**
     * Every constructor parameter has to be passed here; a parameter that is left out cannot be
     * carried into the copy.
     */
    override fun copy(): CloudClientUserEntity {
        return CloudClientUserEntity(
            agentId = agentId,
            avatarOriginal = avatarOriginal,
            avatarSmall = avatarSmall,
            name = name,
            surname = surname,
            lastName = lastName,
            post = post,
            counterpartName = counterpartName,
            phone = phone,
            departmentId = departmentID,
            departmentName = departmentName,
            timeZone = timeZone,
            utcTimeOffset = utcTimeOffset,
            xmppDomain = xmppDomain,
            supportLineId = supportLineId
        )
    }
}
