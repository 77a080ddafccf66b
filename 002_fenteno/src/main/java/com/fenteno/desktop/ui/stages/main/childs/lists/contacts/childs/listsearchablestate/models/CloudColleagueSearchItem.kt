/*
 * Wraps a cloud colleague entity as a searchable contact list row. The entity's id, name,
 * department-aware subtitle and avatars go to SearchResultItem, and the rest is kept as mutable
 * fields for the contacts list. Colleague items sort by title ignoring case and compare by the
 * values they display. copy builds a new item from a copied entity and carries over list-only
 * state, while assign refreshes an existing row in place from another colleague item.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.domain.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.SearchResultItem
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel
import com.fenteno.desktop.utils.emoji.EmojiDecoder
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

/**
 * currentUserDepartmentID is passed to getDisplayListSubtitle, so one colleague can get a
 * different subtitle depending on the viewer's department; a null subtitle becomes an empty
 * string.
 */
class CloudColleagueSearchItem(
    val entity: CloudColleagueEntity,
    private val currentUserDepartmentID: String?
) : SearchResultItem(
    id = entity.agentId,
    title = entity.displayName,
    subtitle = entity.getDisplayListSubtitle(userDepartmentID = currentUserDepartmentID) ?: "",
    avatarOriginal = entity.avatarOriginal,
    avatarSmall = entity.avatarSmall
), IContactModel, Comparable<IContactModel> {
    override val type: IContactModel.Type = IContactModel.Type.COLLEAGUE_CLOUD
    override var email: String = entity.email
    override var login: String = entity.login
    override var avatar: String = entity.avatarSmall
    override val originAvatar: String = entity.avatarOriginal
    /**
     * unreadCounter, avatar, phone and redraw are left out of equals and hashCode, so items
     * differing only in these compare equal.
     */
    override var unreadCounter: Int = 0
    override var lastMessageModel: LastMessageModel? = null
    override var pinPosition: Int? = null
    val post: StringProperty = SimpleStringProperty(entity.post)
    var departmentName: String? = entity.departmentName
    override var phone: String? = entity.phone
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)
    override var isTyping: Boolean = false
    override var typingText: Pair<String, String>? = null


    /**
     * Two colleague items are ordered by title ignoring case, so "alice" sorts before "Bob"; any
     * other contact type falls back to the inherited comparison.
     */
    override fun compareTo(other: IContactModel): Int {
        return if (other is CloudColleagueSearchItem) {
            title.compareTo(
                other = other.title,
                ignoreCase = true
            )
        } else super.compareTo(other)
    }

    /**
     * post is compared by its current string, not by the property objects, which differ for every
     * instance.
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
        if (login != other.login) return false
        if (type != other.type) return false
        if (lastMessageModel != other.lastMessageModel) return false
        if (post.get() != other.post.get()) return false
        if (departmentName != other.departmentName) return false
        if (isTyping != other.isTyping) return false
        if (typingText != other.typingText) return false
        if (pinPosition != other.pinPosition) return false

        return true
    }

    /**
     * Hashes exactly the fields equals compares, so a field added to or removed from one must be
     * mirrored in the other.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + avatarOriginal.hashCode()
        result = 31 * result + avatarSmall.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        result = 31 * result + post.get().hashCode()
        result = 31 * result + (departmentName?.hashCode() ?: 0)
        result = 31 * result + isTyping.hashCode()
        result = 31 * result + (typingText?.hashCode() ?: 0)
        result = 31 * result + (pinPosition?.hashCode() ?: 0)
        return result
    }

    /**
     * With no last message or no text, an empty string is converted instead.
     */
    override fun lastMessageToSpans(): ArrayList<ChatSpan> {
        return ChatFeedUtils.stringToSpans(
            text = lastMessageModel?.text?.get() ?: "",
            target = EmojiDecoder.Target.LIST_LAST_MESSAGE
        )
    }

    /**
     * Email, login, post and departmentName are rebuilt from the copied entity; the values set
     * below are list state the entity does not hold, and lastMessageModel is shared by reference.
     */
    override fun copy(): CloudColleagueSearchItem {
        return CloudColleagueSearchItem(
            entity = entity.copy(),
            currentUserDepartmentID = currentUserDepartmentID
        ).also { newModel ->
            newModel.avatar = avatar
            newModel.unreadCounter = unreadCounter
            newModel.lastMessageModel = lastMessageModel
            newModel.isTyping = isTyping
            newModel.typingText = typingText
            newModel.pinPosition = pinPosition
        }
    }

    /**
     * The cast throws ClassCastException for any other IContactModel type; avatar, phone and
     * pinPosition keep their values, and post changes through set so its listeners are notified.
     */
    override fun assign(other: IContactModel) {
        other as CloudColleagueSearchItem
        email = other.email
        login = other.login
        title = other.title
        subtitle = other.subtitle
        unreadCounter = other.unreadCounter
        lastMessageModel = other.lastMessageModel
        post.set(other.post.get())
        departmentName = other.departmentName
        isTyping = other.isTyping
        typingText = other.typingText
    }
}
