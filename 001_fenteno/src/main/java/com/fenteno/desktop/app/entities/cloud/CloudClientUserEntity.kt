/*
 * Extends CloudContactEntity with phone, xmpp domain and support line id, and implements
 * IChatEntity. Its chat id is the subscription id, built once at construction by joining the agent
 * id and the support line id with a hyphen. copy() rebuilds the entity from its current fields,
 * which yields the same subscription id.
 */
package com.fenteno.desktop.app.entities.cloud

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.enums.EntityType

/**
 * Клиент, выведенный в облаке
 */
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
    /**
     * ID линии обслуживания
     */
    val supportLineId: String
) : CloudContactEntity(
    agentId,
    avatarOriginal,
    avatarSmall,
    name,
    surname,
    lastName,
    counterpartName,
    post,
    departmentId,
    departmentName,
    timeZone,
    utcTimeOffset
), IChatEntity {

    /**
     * ID подписки, составленный из ID агента и ID линии обслуживания
     */
    val subscriptionId = "$agentId-$supportLineId"

    /**
     * Chat identity is per agent and support line. For example, agent "a1" on line "s2" gives chat
     * id "a1-s2", so one agent on two lines has two chats.
     */
    override val chatId: String
        get() = subscriptionId

    override val type = EntityType.CLOUD_CLIENT_USER

    override fun copy() = CloudClientUserEntity(
        this.agentId,
        this.avatarOriginal,
        this.avatarSmall,
        this.name,
        this.surname,
        this.lastName,
        this.counterpartName,
        this.post,
        this.phone,
        this.departmentID,
        this.departmentName,
        this.timeZone,
        this.utcTimeOffset,
        this.xmppDomain,
        this.supportLineId
    )
}
