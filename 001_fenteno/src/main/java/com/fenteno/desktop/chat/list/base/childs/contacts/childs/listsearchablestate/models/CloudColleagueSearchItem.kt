/*
 * Wraps a cloud colleague entity as a contact-list search result, so that it can be shown, copied,
 * refreshed and sorted like any other contact model. The constructor feeds the entity's id, name,
 * avatars and a department-aware subtitle to the search-result base, and the entity also seeds the
 * contact fields. Live chat state such as unread count, typing and presence starts at defaults and
 * is changed from outside. copy and assign move that state between instances. All three comparison
 * methods order items by title.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.SearchResultItem
import com.fenteno.desktop.commonutils.compareWithCollator
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

/**
 * The department id is kept so that copy can rebuild the subtitle the same way; a null subtitle
 * from the entity becomes an empty string.
 */
class CloudColleagueSearchItem(
    val entity: CloudColleagueEntity,
    private val currentUserDepartmentID: String?
) : SearchResultItem(
    id = entity.agentId, title = entity.displayName,
    subtitle = entity.getDisplayListSubtitle(currentUserDepartmentID) ?: "",
    avatarOriginal = entity.avatarOriginal, avatarSmall = entity.avatarSmall
), IContactModel, Comparable<IContactModel> {

    override val type: IContactModel.Type
        get() = IContactModel.Type.COLLEAGUE_CLOUD

    /**
     * Contact fields start from the entity but are vars, so assign can overwrite them without
     * touching the entity.
     */
    override var email: String = entity.email
    override var login: String = entity.login
    override var avatar: String = entity.avatarSmall
    override val originAvatar: String = entity.avatarOriginal

    override var unreadCounter: Int = 0
    override var lastMessageModel: LastMessageModel? = null
    override var pinPosition: Int? = null
    override var needMentionDog: Boolean = false
    override var xmppStatus: XmppStatus = XmppStatus.OFFLINE
    override var counterpart: String = entity.counterpartName

    /**
     * Entity-based fields are rebuilt from a copy of the entity, then the chat state that can
     * differ from the entity (avatar, unread count, last message, typing, pin, presence,
     * counterpart) is carried over.
     */
    override fun copy(): CloudColleagueSearchItem {
        val newItem = CloudColleagueSearchItem(entity.copy(), currentUserDepartmentID)
        newItem.avatar = avatar
        newItem.unreadCounter = unreadCounter
        newItem.lastMessageModel = lastMessageModel
        newItem.isTyping = isTyping
        newItem.typingText = typingText
        newItem.pinPosition = pinPosition
        newItem.xmppStatus = xmppStatus
        newItem.counterpart = counterpart
        return newItem
    }

    /**
     * Held as a JavaFX property so views can bind to it; assign changes its value with set rather
     * than replacing it, which keeps those bindings attached.
     */
    val post: StringProperty = SimpleStringProperty(entity.post)
    var departmentName: String? = entity.departmentName
    override var phone: String? = entity.phone

    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)
    override var isTyping: Boolean = false

    override var typingText: Pair<String, String>? = null

    /**
     * The cast requires other to be a CloudColleagueSearchItem; any other IContactModel throws
     * ClassCastException here before any field changes.
     */
    override fun assign(other: IContactModel) {
        other as CloudColleagueSearchItem
        email = other.email
        phone = other.phone
        login = other.login
        title = other.title
        subtitle = other.subtitle
        unreadCounter = other.unreadCounter
        lastMessageModel = other.lastMessageModel
        post.set(other.post.get())
        departmentName = other.departmentName
        isTyping = other.isTyping
        typingText = other.typingText
        xmppStatus = other.xmppStatus
        counterpart = other.counterpart
    }

    override fun compareByLastActivity(other: IContactModel): Int {
       return compareCloudColleague(other)
    }

    override fun compareByAlphabetically(other: IContactModel): Int {
        return compareCloudColleague(other)
    }

    /**
     * Titles are compared with a collator against both colleague model types; any other model
     * falls back to the interface's default compareTo. As a result, last-activity order and
     * alphabetical order are the same for these items.
     */
    private fun compareCloudColleague(other: IContactModel): Int {
        return when(other) {
            is CloudColleagueSearchItem -> title.compareWithCollator(other.title)
            is ColleagueSearchableModel -> title.compareWithCollator(other.title)
            else -> super<IContactModel>.compareTo(other)
        }
    }

    override fun compareTo(other: IContactModel): Int {
        return compareCloudColleague(other)
    }

    /**
     * Equality covers the mutable chat state as well as identity fields, so two items with the
     * same id differ once, for example, their typing flags differ. unreadCounter and
     * needMentionDog take no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CloudColleagueSearchItem) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (avatarOriginal != other.avatarOriginal) return false
        if (avatarSmall != other.avatarSmall) return false
        if (email != other.email) return false
        if (phone != other.phone) return false
        if (login != other.login) return false
        if (type != other.type) return false
        if (lastMessageModel != other.lastMessageModel) return false
        if (post.get() != other.post.get()) return false
        if (departmentName != other.departmentName) return false
        if (isTyping != other.isTyping) return false
        if (typingText != other.typingText) return false
        if (pinPosition != other.pinPosition) return false
        if (xmppStatus != other.xmppStatus) return false
        if (counterpart != other.counterpart) return false
        return true
    }

    /**
     * Hashes exactly the fields equals compares, with 0 for null ones. Because mutable fields feed
     * the hash, an item's hash changes whenever assign or a setter changes them.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + avatarOriginal.hashCode()
        result = 31 * result + avatarSmall.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + login.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        result = 31 * result + post.get().hashCode()
        result = 31 * result + (departmentName?.hashCode() ?: 0)
        result = 31 * result + isTyping.hashCode()
        result = 31 * result + (typingText?.hashCode() ?: 0)
        result = 31 * result + (pinPosition?.hashCode() ?: 0)
        result = 31 * result + xmppStatus.hashCode()
        result = 31 * result + counterpart.hashCode()
        return result
    }

}
