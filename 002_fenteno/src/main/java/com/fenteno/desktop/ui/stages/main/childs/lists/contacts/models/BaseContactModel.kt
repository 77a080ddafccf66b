/*
 * Holds the list-row state of one chat contact, built from a business contact, a conference, a
 * colleague or a bare title, with every constructor passing its values on to the full constructor.
 * The display fields (title, subtitle, avatar, unread count, typing state, pin position, last
 * message) are mutable and can be refreshed in place through assign, while id stays fixed. equals
 * and hashCode compare the same set of displayed fields, so separate instances with matching
 * values compare equal. lastMessageToSpans turns the last message text into chat spans for the
 * list preview.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.models

import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel
import com.fenteno.desktop.utils.emoji.EmojiDecoder

/**
 * Базовый объект контакта
 */
abstract class BaseContactModel : Cloneable, IContactModel {

    /**
     * A val, so assign never changes it; it is the first field equals compares after the identity
     * and type checks.
     */
    override val id: String
    override val email: String?
    override val login: String?
    override var title: String
    override var subtitle: String
    override var avatar: String
    override val originAvatar: String
    override var type: IContactModel.Type
    override var unreadCounter: Int
    override var lastMessageModel: LastMessageModel?
    override var isTyping: Boolean
    override var typingText: Pair<String, String>?
    var hasImportantMessages: Boolean
    /**
     * Not a constructor parameter; every constructor path ends in the full constructor, which sets
     * it to an empty string.
     */
    var counterpartId: String
    override var pinPosition: Int?

    constructor(title: String) : this(title, title, "", "", "", IContactModel.Type.NONE, 0, null, isTyping = false, pinPosition = null)

    /**
     * The title is the agent's full name and the subtitle is the short name of the agent's
     * counterpart; the important-message and typing flags start cleared.
     */
    constructor(businessContactEntity: BusinessContactEntity, lastMessageModel: LastMessageModel?) :
            this(
                id = businessContactEntity.id,
                title = businessContactEntity.agentEntity.fullName,
                subtitle = businessContactEntity.agentEntity.counterpartEntity.shortName,
                avatar = businessContactEntity.agentEntity.avatarSmall,
                originAvatar = businessContactEntity.agentEntity.avatarOriginal,
                type = IContactModel.Type.BUSINESS,
                unreadCounter = businessContactEntity.unreadCounter,
                lastMessageModel = lastMessageModel,
                hasImportantMessages = false,
                isTyping = false,
                typingText = null,
                pinPosition = businessContactEntity.pinnedPosition
            )

    /**
     * A conference has no subtitle here, so an empty string is used and the conference name
     * becomes the title.
     */
    constructor(conferenceEntity: ConferenceEntity, lastMessageModel: LastMessageModel?): this(
        id = conferenceEntity.id,
        title = conferenceEntity.name,
        subtitle = "",
        avatar = conferenceEntity.avatarSmall,
        originAvatar = conferenceEntity.avatarOriginal,
        type = IContactModel.Type.CONFERENCE,
        unreadCounter = conferenceEntity.unreadCounter,
        lastMessageModel = lastMessageModel,
        hasImportantMessages = false,
        isTyping = false,
        typingText = null,
        pinPosition = conferenceEntity.pinnedPosition
    )

    /**
     * The subtitle depends on currentUserDepartmentID, which is handed to getDisplayListSubtitle;
     * email and login stay null, as in the other entity constructors.
     */
    constructor(colleagueEntity: ColleagueEntity, lastMessageModel: LastMessageModel?, currentUserDepartmentID: String?): this(
        id = colleagueEntity.id,
        title = colleagueEntity.agentEntity.fullName,
        subtitle = colleagueEntity.getDisplayListSubtitle(currentUserDepartmentID),
        avatar = colleagueEntity.agentEntity.avatarSmall,
        originAvatar = colleagueEntity.agentEntity.avatarOriginal,
        type = IContactModel.Type.COLLEAGUE,
        unreadCounter = colleagueEntity.unreadCounter,
        lastMessageModel = lastMessageModel,
        hasImportantMessages = false,
        isTyping = false,
        typingText = null,
        pinPosition = colleagueEntity.pinnedPosition
    )

    /**
     * When omitted, email, login, typingText and pinPosition default to null and
     * hasImportantMessages defaults to false.
     */
    constructor(
        id: String, title: String, subtitle: String, avatar: String, originAvatar: String,
        type: IContactModel.Type, unreadCounter: Int, lastMessageModel: LastMessageModel?,
        hasImportantMessages: Boolean = false, email: String? = null, login: String? = null,
        isTyping: Boolean, typingText: Pair<String, String>? = null, pinPosition: Int? = null
    ) {
        this.id = id
        this.title = title
        this.subtitle = subtitle
        this.avatar = avatar
        this.originAvatar = originAvatar
        this.type = type
        this.unreadCounter = unreadCounter
        this.lastMessageModel = lastMessageModel
        this.hasImportantMessages = hasImportantMessages
        this.email = email
        this.login = login
        this.isTyping = isTyping
        this.typingText = typingText
        this.pinPosition = pinPosition
        this.counterpartId = ""
    }

    /**
     * Shallow copy via Object.clone: the copy shares the same lastMessageModel and typingText
     * references. Because the class implements Cloneable, Object.clone does not raise the declared
     * exception here.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Compares id, title, avatar, type, unread count, subtitle, important flag, last message,
     * typing flag, both typing strings and pin position; email, login, originAvatar and
     * counterpartId are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseContactModel) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (avatar != other.avatar) return false
        if (type != other.type) return false
        if (unreadCounter != other.unreadCounter) return false
        if (subtitle != other.subtitle) return false
        if (hasImportantMessages != other.hasImportantMessages) return false
        if (lastMessageModel != other.lastMessageModel) return false
        if (isTyping != other.isTyping) return false
        if (typingText?.first != other.typingText?.first) return false
        if (typingText?.second != other.typingText?.second) return false
        if (pinPosition != other.pinPosition) return false
        return true
    }

    /**
     * Combines the same fields that equals checks, in the same order, with the multiplier 31, so
     * equal models get equal hashes; null optional fields contribute 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + unreadCounter.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + hasImportantMessages.hashCode()
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        result = 31 * result + isTyping.hashCode()
        result = 31 * result + (typingText?.first?.hashCode() ?: 0)
        result = 31 * result + (typingText?.second?.hashCode() ?: 0)
        result = 31 * result + (pinPosition?.hashCode() ?: 0)
        return result
    }

    /**
     * Copies the displayed state of other into this instance and leaves id, originAvatar, email,
     * login and counterpartId as they are; the cast throws ClassCastException if other is not a
     * BaseContactModel.
     */
    override fun assign(other: IContactModel) {
        other as BaseContactModel
        phone = other.phone
        hasImportantMessages = other.hasImportantMessages
        type = other.type
        title = other.title
        avatar = other.avatar
        unreadCounter = other.unreadCounter
        subtitle = other.subtitle
        unreadCounter = other.unreadCounter
        lastMessageModel = other.lastMessageModel
        isTyping = other.isTyping
        typingText = other.typingText
        pinPosition = other.pinPosition
    }

    /**
     * A missing last message or missing text becomes an empty string, so stringToSpans always
     * receives a non-null string.
     */
    fun lastMessageToSpans(): ArrayList<ChatSpan> {
        val lastMessageText = lastMessageModel?.text?.get() ?: ""
        return ChatFeedUtils.stringToSpans(lastMessageText, EmojiDecoder.Target.LIST_LAST_MESSAGE)
    }
}
