/*
 * Adapts a cloud business contact entity into both a search result row and a contact model, taking
 * the id, title, subtitle and avatars from the entity. Contact-only state such as unread count,
 * last message, typing and presence starts empty or offline and is filled in later through assign
 * or direct writes. Equality and hashing cover identity and displayed data but leave out transient
 * state such as unread count and typing, while copy and assign move state between instances. Every
 * ordering treats two cloud items as equal and leaves other types to the interface's default
 * compareTo.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.SearchResultItem

import javafx.beans.property.SimpleBooleanProperty

class CloudBusinessContactSearchItem(
    val entity: CloudBusinessContactEntity
) : SearchResultItem(id = entity.agentId, title = entity.displayName, subtitle = entity.counterpartName, avatarOriginal = entity.avatarOriginal, avatarSmall = entity.avatarSmall), IContactModel {
    override val type: IContactModel.Type = IContactModel.Type.BUSINESS_CLOUD
    override var email: String = entity.agent.email
    override var login: String? = null
    override var avatar = entity.avatarSmall
    override val originAvatar = entity.avatarOriginal
    /**
     * Starts at zero and is not part of equals or hashCode, so a change in count alone does not
     * make two items unequal.
     */
    override var unreadCounter = 0
    override var lastMessageModel: LastMessageModel? = null
    override var isTyping = false
    override var typingText: Pair<String, String>? = null
    override var phone: String? = entity.agent.phone
    override var redraw = SimpleBooleanProperty(false)
    override var pinPosition: Int? = null
    override var needMentionDog: Boolean = false
    /**
     * Presence starts offline until assign or a caller sets it.
     */
    override var xmppStatus: XmppStatus = XmppStatus.OFFLINE
    override var counterpart: String = entity.counterpartName

    val hideInfo = entity.hideInfo

    /**
     * Compares identity, displayed text, avatars, contact details, last message, pin position,
     * presence and counterpart; unread count, typing state, the redraw property and hideInfo are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CloudBusinessContactSearchItem) return false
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
        if (pinPosition != other.pinPosition) return false
        if (xmppStatus != other.xmppStatus) return false
        if (counterpart != other.counterpart) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses exactly the fields that equals compares, so equal items always hash alike; nullable
        // fields add 0 when null, and each step multiplies the running value by 31 before adding
        // the next field.
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + avatarOriginal.hashCode()
        result = 31 * result + avatarSmall.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (login?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        result = 31 * result + (pinPosition?.hashCode() ?: 0)
        result = 31 * result + xmppStatus.hashCode()
        result = 31 * result + counterpart.hashCode()
        return result
    }

    override fun copy(): CloudBusinessContactSearchItem {

        // The entity is copied, but lastMessageModel below is assigned by reference, so both items
        // see changes made to that object; fields not set below, such as title and email, come
        // from the copied entity.
        val copy = CloudBusinessContactSearchItem(entity.copy())

        copy.avatar = this.avatar
        copy.unreadCounter = this.unreadCounter
        copy.lastMessageModel = this.lastMessageModel
        copy.isTyping = this.isTyping
        copy.typingText = this.typingText
        copy.pinPosition = this.pinPosition
        copy.xmppStatus = this.xmppStatus
        copy.counterpart = this.counterpart
        return copy
    }

    override fun assign(other: IContactModel) {
        this.apply {
            // The cast throws ClassCastException if other is any other contact type, so callers
            // must pass a cloud item; after the cast, other is smart-cast for the remaining lines.
            // Typing state is not taken over.
            this.email = (other as CloudBusinessContactSearchItem).email
            this.phone = other.phone
            this.login = other.login
            this.avatarOriginal = other.avatarOriginal
            this.avatarSmall = other.avatarSmall
            this.counterpart = other.counterpart
            this.title = other.title
            this.subtitle = other.subtitle
            this.unreadCounter = other.unreadCounter
            this.lastMessageModel = other.lastMessageModel
            this.pinPosition = other.pinPosition
            this.xmppStatus = other.xmppStatus
        }
    }

    override fun compareTo(other: IContactModel): Int {
        return compareCloudBusinessContact(other)
    }

    override fun compareByAlphabetically(other: IContactModel): Int {
        return compareCloudBusinessContact(other)
    }

    override fun compareByLastActivity(other: IContactModel): Int {
        return compareCloudBusinessContact(other)
    }

    /**
     * All three orderings share this result. Two cloud items always compare equal, so they keep no title
     * or activity order.
     */
    private fun compareCloudBusinessContact(other: IContactModel): Int {
        return when (other) {
            is CloudBusinessContactSearchItem -> {
                0
            }
            else -> {
                super<IContactModel>.compareTo(other)
            }
        }
    }
}
