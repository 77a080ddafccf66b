/*
 * Adapts a cloud client user entity into a search result row that also serves as a client user
 * model, so it can sit in the same lists and sorts as other client models. The constructor takes
 * the id, title, subtitle and avatars from the entity. Most model fields start empty, false, zero
 * or null until assign fills them or copy carries them over. Equality and hashing read mutable
 * fields, so their results change after assign. Every comparison method uses one type-based rule,
 * so cloud items stay together as a block instead of being ordered by their data.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.models

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.context.enums.AppType

import javafx.beans.property.SimpleBooleanProperty

/**
 * The id joins agentId and supportLineId with a hyphen: agentId "a1" and supportLineId "s9" give
 * "a1-s9". The same agent on two support lines therefore yields two distinct items.
 */
class CloudClientSearchItem(
    val entity: CloudClientUserEntity
): SearchResultItem(
    id = "${entity.agentId}-${entity.supportLineId}",
    title = entity.displayName,
    subtitle = entity.counterpartName,
    avatarOriginal = entity.avatarOriginal,
    avatarSmall = entity.avatarSmall
), IClientUserModel, Comparable<IClientUserModel> {

    override val supportLineID: String = entity.supportLineId
    override val userID: String = entity.agentId
    /**
     * avatar starts as the small avatar but is a separate field. assign and copy change it, while
     * avatarSmall, which equals and hashCode read, keeps the entity's value.
     */
    override var avatar: String = entity.avatarSmall
    /**
     * Status starts as CLOUD whatever the entity holds, and only assign or a direct write replaces
     * it.
     */
    override var status: XmppStatus = XmppStatus.CLOUD

    override var hasOpenedTreatment: Boolean = false

    override var isBirthdayInc: Boolean = false
    override var isFavorite: Boolean = false
    override var email: String = ""
    override var phone: String? = ""
    override var login: String = ""
    override var lastActiveTime: Long = 0L
    /**
     * The getter has no backing field and returns UNKNOWN on every read.
     */
    override val appType: AppType
        get() = AppType.UNKNOWN
    override val type: ChatContactType = ChatContactType.CLIENT_USER_CLOUD
    override var unreadCounter: Int = 0
    override var lastMessageModel: LastMessageModel? = null
    override var inn: String = ""
    override var post: String = ""
    override var department: String? = ""
    override var counterpart: String = ""
    override var clientManagerId: String = ""
    override var serviceEngineerId: String = ""
    override var isTyping: Boolean = false
    override var typingText: Pair<String, String>? = null
    override var pinPosition: Int? = null
    override var needMentionDog: Boolean = false
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)

    /**
     * unreadCounter, lastMessageModel, supportLineID, avatar, needMentionDog and redraw play no
     * part here. Two items that differ only in unread count or last message are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CloudClientSearchItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (avatarOriginal != other.avatarOriginal) return false
        if (avatarSmall != other.avatarSmall) return false
        if (userID != other.userID) return false
        if (status != other.status) return false
        if (hasOpenedTreatment != other.hasOpenedTreatment) return false
        if (isBirthdayInc != other.isBirthdayInc) return false
        if (isFavorite != other.isFavorite) return false
        if (email != other.email) return false
        if (phone != other.phone) return false
        if (login != other.login) return false
        if (lastActiveTime != other.lastActiveTime) return false
        if (type != other.type) return false
        if (inn != other.inn) return false
        if (post != other.post) return false
        if (department != other.department) return false
        if (counterpart != other.counterpart) return false
        if (clientManagerId != other.clientManagerId) return false
        if (serviceEngineerId != other.serviceEngineerId) return false
        if (isTyping != other.isTyping) return false
        if (typingText != other.typingText) return false
        if (pinPosition != other.pinPosition) return false

        return true
    }

    /**
     * Mixes the same fields as equals except isTyping and typingText, so equal items still get
     * equal hashes. A null phone, department or pinPosition contributes 0. The inputs are mutable
     * vars, so an item's hash changes after assign or any field write.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + avatarOriginal.hashCode()
        result = 31 * result + avatarSmall.hashCode()
        result = 31 * result + userID.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + hasOpenedTreatment.hashCode()
        result = 31 * result + isBirthdayInc.hashCode()
        result = 31 * result + isFavorite.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + lastActiveTime.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + inn.hashCode()
        result = 31 * result + post.hashCode()
        result = 31 * result + department.hashCode()
        result = 31 * result + counterpart.hashCode()
        result = 31 * result + clientManagerId.hashCode()
        result = 31 * result + serviceEngineerId.hashCode()
        result = 31 * result + pinPosition.hashCode()
        return result
    }

    /**
     * This returns 0 against another cloud item and 1 or -1 otherwise, so name, activity and
     * company play no part in the order.
     */
    override fun compareTo(other: IClientUserModel): Int = compareCloudClient(other)

    /**
     * Only the fields set below carry over. redraw is a new
     * property, so listeners on the original are not carried over. lastMessageModel is the same
     * reference.
     */
    override fun copy(): CloudClientSearchItem {
        // The constructor rebuilds id and avatars from a copy of the entity. The apply block then
        // overwrites the mutable fields with this item's current values, including title and
        // subtitle from the base class.
        return CloudClientSearchItem(entity.copy()).apply {
            title = this@CloudClientSearchItem.title
            subtitle = this@CloudClientSearchItem.subtitle
            email = this@CloudClientSearchItem.email
            phone = this@CloudClientSearchItem.phone
            login = this@CloudClientSearchItem.login
            inn = this@CloudClientSearchItem.inn
            post = this@CloudClientSearchItem.post
            department = this@CloudClientSearchItem.department
            counterpart = this@CloudClientSearchItem.counterpart
            clientManagerId = this@CloudClientSearchItem.clientManagerId
            serviceEngineerId = this@CloudClientSearchItem.serviceEngineerId
            isBirthdayInc = this@CloudClientSearchItem.isBirthdayInc
            avatar = this@CloudClientSearchItem.avatar
            status = this@CloudClientSearchItem.status
            isFavorite = this@CloudClientSearchItem.isFavorite
            hasOpenedTreatment = this@CloudClientSearchItem.hasOpenedTreatment
            lastActiveTime = this@CloudClientSearchItem.lastActiveTime
            unreadCounter = this@CloudClientSearchItem.unreadCounter
            lastMessageModel = this@CloudClientSearchItem.lastMessageModel
            isTyping = this@CloudClientSearchItem.isTyping
            typingText = this@CloudClientSearchItem.typingText
            pinPosition = this@CloudClientSearchItem.pinPosition
        }
    }

    /**
     * Accepts any client model, not only cloud ones. The identity fields (id, userID,
     * supportLineID, type) keep this item's values, as do unreadCounter, lastMessageModel,
     * needMentionDog and redraw.
     */
    override fun assign(other: IClientUserModel) {
        login = other.login
        email = other.email
        phone = other.phone
        lastActiveTime = other.lastActiveTime

        status = other.status
        title = other.title
        subtitle = other.subtitle
        avatar = other.avatar
        isFavorite = other.isFavorite
        hasOpenedTreatment = other.hasOpenedTreatment
        isBirthdayInc = other.isBirthdayInc
        inn = other.inn
        post = other.post
        department = other.department
        counterpart = other.counterpart
        clientManagerId = other.clientManagerId
        serviceEngineerId = other.serviceEngineerId
        isTyping = other.isTyping
        typingText = other.typingText
        pinPosition = other.pinPosition
    }

    override fun compareByLastActivity(other: IClientUserModel): Int = compareCloudClient(other)

    override fun compareByNameAlphabetically(other: IClientUserModel): Int = compareCloudClient(other)

    override fun compareByCompanyAlphabetically(other: IClientUserModel): Int = compareCloudClient(other)

    // Cloud clients are ordered after regular clients and section headers, before anything else
    private fun compareCloudClient(other: IClientUserModel): Int {
        // Against another CloudClientSearchItem the result is 0, against a ClientUserModel or
        // SectionHeaderModel it is 1, and against any other model type it is -1. Because all cloud
        // items compare as 0, a stable sort keeps their input order among themselves.
        return when(other) {
            is CloudClientSearchItem -> 0
            is ClientUserModel -> 1
            is SectionHeaderModel -> 1
            else -> -1
        }
    }
}
