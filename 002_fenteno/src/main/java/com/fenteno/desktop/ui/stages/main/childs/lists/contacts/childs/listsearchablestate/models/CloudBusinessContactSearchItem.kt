/*
 * Presents a cloud business contact entity both as a search result item and as a contact model, so
 * it can sit in the same list as local contacts. The constructor maps the entity's id, names and
 * avatars into SearchResultItem. The contact-model state starts empty: no unread messages, no last
 * message, not typing and not pinned. equals and hashCode read the same ten fields. copy builds a
 * new item from the entity, while assign updates an existing item in place.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.domain.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.SearchResultItem
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel
import com.fenteno.desktop.utils.emoji.EmojiDecoder

import javafx.beans.property.SimpleBooleanProperty

class CloudBusinessContactSearchItem(
    val entity: CloudBusinessContactEntity
) : SearchResultItem(
    id = entity.agentId,
    title = entity.displayName,
    subtitle = entity.counterpartName,
    avatarOriginal = entity.avatarOriginal,
    avatarSmall = entity.avatarSmall
), IContactModel {

    override val type: IContactModel.Type = IContactModel.Type.BUSINESS_CLOUD
    override var email: String = entity.email
    /**
     * Cloud items start with no login; only assign can set one.
     */
    override var login: String? = null
    /**
     * avatar starts as the small image and can be replaced later, while originAvatar stays fixed
     * to the entity's original image.
     */
    override var avatar: String = entity.avatarSmall
    override val originAvatar: String = entity.avatarOriginal
    override var unreadCounter: Int = 0
    override var lastMessageModel: LastMessageModel? = null
    override var isTyping: Boolean = false
    override var typingText: Pair<String?, String>? = null
    val hideInfo: Boolean = entity.hideInfo
    override var phone: String? = entity.phone
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)
    override var pinPosition: Int? = null

    override fun compareTo(other: IContactModel): Int {
        return if (other is CloudBusinessContactSearchItem) {
            // Every pair of cloud business items compares as equal, so their relative order
            // depends on how the sort treats ties. Other model types use the IContactModel
            // default.
            0
        } else {
            super<IContactModel>.compareTo(other)
        }
    }

    /**
     * unreadCounter, isTyping, typingText, phone, hideInfo and avatar are not compared, so two
     * items that differ only in those fields count as equal.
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
        if (login != other.login) return false
        if (type != other.type) return false
        if (lastMessageModel != other.lastMessageModel) return false
        if (pinPosition != other.pinPosition) return false

        return true
    }

    /**
     * Combines exactly the fields that equals compares, using 31 as the multiplier, so equal items
     * hash alike. Null fields contribute 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + avatarOriginal.hashCode()
        result = 31 * result + avatarSmall.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (login?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        result = 31 * result + (pinPosition?.hashCode() ?: 0)
        return result
    }

    override fun lastMessageToSpans(): ArrayList<ChatSpan> {
        // When there is no last message or no text, an empty string is converted to spans.
        val str = this.lastMessageModel?.text?.get() ?: ""
        return ChatFeedUtils.stringToSpans(str, EmojiDecoder.Target.LIST_LAST_MESSAGE)
    }

    override fun copy(): CloudBusinessContactSearchItem {
        // The new item gets a copied entity. lastMessageModel and typingText are assigned by
        // reference, so both items share those objects. email and phone come fresh from the entity
        // copy, and login is null again.
        return CloudBusinessContactSearchItem(entity.copy()).apply {
            avatar = this@CloudBusinessContactSearchItem.avatar
            unreadCounter = this@CloudBusinessContactSearchItem.unreadCounter
            lastMessageModel = this@CloudBusinessContactSearchItem.lastMessageModel
            isTyping = this@CloudBusinessContactSearchItem.isTyping
            typingText = this@CloudBusinessContactSearchItem.typingText
            pinPosition = this@CloudBusinessContactSearchItem.pinPosition
        }
    }

    override fun assign(other: IContactModel) {
        // Throws ClassCastException if other is not a cloud business contact item, so callers must
        // pass only matching types.
        other as CloudBusinessContactSearchItem
        // id, avatar, isTyping, typingText and phone are left unchanged. The row keeps its
        // identity and only its displayed data follows the other item.
        this.email = other.email
        this.login = other.login
        this.avatarOriginal = other.avatarOriginal
        this.avatarSmall = other.avatarSmall
        this.title = other.title
        this.subtitle = other.subtitle
        this.unreadCounter = other.unreadCounter
        this.lastMessageModel = other.lastMessageModel
        this.pinPosition = other.pinPosition
    }
}
