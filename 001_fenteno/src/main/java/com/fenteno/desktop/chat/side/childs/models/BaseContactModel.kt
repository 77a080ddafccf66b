/*
 * Holds the display state of one chat-list contact: title, subtitle, avatar, unread count, last
 * message, typing and pin state, and presence. It can be built from a business contact, a
 * conference, a colleague entity or a bare title. The secondary constructors map each entity onto
 * the primary constructor, fixing the type and choosing presence and subtitle for each kind.
 * equals and hashCode read the same set of displayed fields, so two models with the same id stop
 * being equal as soon as any of those fields differs. assign overwrites those mutable fields in
 * place from another model, and clone gives a shallow copy.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel

abstract class BaseContactModel(
    override val id: String, title: String,
    override var subtitle: String,
    avatar: String,
    override val originAvatar: String,
    type: IContactModel.Type,
    unreadCounter: Int,
    lastMessageModel: LastMessageModel?,
    var hasImportantMessages: Boolean = false,
    override val email: String? = null,
    override var phone: String? = null,
    override val login: String? = null,
    isTyping: Boolean,
    typingText: Pair<String, String>? = null,
    pinPosition: Int? = null,
    override var xmppStatus: XmppStatus,
    override var counterpart: String
) : IContactModel, Cloneable {
    /**
     * Constructor parameters are declared again here as mutable overrides, so assign and
     * subclasses can update them after construction.
     */
    override var title = title
    override var avatar = avatar
    override var type = type
    override var unreadCounter = unreadCounter
    override var lastMessageModel = lastMessageModel
    override var isTyping = isTyping
    override var typingText = typingText
    override var pinPosition = pinPosition
    /**
     * Starts false in every constructor and is left out of equals, hashCode and assign.
     */
    override var needMentionDog: Boolean = false

    /**
     * Empty by default; no constructor here sets it, and equality ignores it.
     */
    var counterpartId: String = ""

    /**
     * Placeholder model: the title is used as both id and title, with type NONE, OFFLINE presence,
     * zero unread and no last message.
     */
    constructor(title: String) : this(
        title,
        title,
        "",
        "",
        "",
        IContactModel.Type.NONE,
        0,
        null,
        false,
        null,
        null,
        null,
        false,
        null,
        null,
        XmppStatus.OFFLINE,
        ""
    )


    /**
     * Business contact: subtitle and counterpart both take the counterpart's short name, and
     * presence comes from the agent's session info.
     */
    constructor(
        businessContactEntity: BusinessContactEntity,
        lastMessageModel: LastMessageModel?
    ) : this(

        businessContactEntity.id,
        businessContactEntity.agentEntity.fullName,
        businessContactEntity.agentEntity.counterpartEntity.shortName,
        businessContactEntity.agentEntity.avatarSmall,
        businessContactEntity.agentEntity.avatarOriginal,
        IContactModel.Type.BUSINESS,
        businessContactEntity.unreadCounter,
        lastMessageModel,
        isTyping = false,
        pinPosition = businessContactEntity.pinnedPosition,
        xmppStatus = businessContactEntity.agentEntity.sessionInfoEntity.getXmppStatus(),
        counterpart = businessContactEntity.agentEntity.counterpartEntity.shortName
    )

    /**
     * Conference: presence is fixed to ONLINE, and subtitle and counterpart stay empty.
     */
    constructor(
        conferenceEntity: ConferenceEntity,
        lastMessageModel: LastMessageModel?
    ) : this(
        conferenceEntity.id,
        conferenceEntity.name,
        "",
        conferenceEntity.avatarSmall,
        conferenceEntity.avatarOriginal,
        IContactModel.Type.CONFERENCE,
        conferenceEntity.unreadCounter,
        lastMessageModel,
        isTyping = false,
        pinPosition = conferenceEntity.pinnedPosition,
        xmppStatus = XmppStatus.ONLINE,
        counterpart = ""
    )

    /**
     * Colleague: the subtitle is chosen by the entity using the current user's department id,
     * which may be null.
     */
    constructor(
        colleagueEntity: ColleagueEntity,
        lastMessageModel: LastMessageModel?,
        currentUserDepartmentID: String?
    ) : this(
        colleagueEntity.id,
        colleagueEntity.agentEntity.fullName,
        colleagueEntity.getDisplayListSubtitle(currentUserDepartmentID),
        colleagueEntity.agentEntity.avatarSmall,
        colleagueEntity.agentEntity.avatarOriginal,
        IContactModel.Type.COLLEAGUE,
        colleagueEntity.unreadCounter,
        lastMessageModel,
        isTyping = false,
        pinPosition = colleagueEntity.pinnedPosition,
        xmppStatus = colleagueEntity.agentEntity.sessionInfoEntity.getXmppStatus(),
        counterpart = colleagueEntity.agentEntity.counterpartEntity.shortName
    )


    /**
     * originAvatar, email, login, needMentionDog and counterpartId are not compared, so models
     * that differ only in those fields are equal.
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
        if (phone != other.phone) return false
        if (hasImportantMessages != other.hasImportantMessages) return false
        if (lastMessageModel != other.lastMessageModel) return false
        if (isTyping != other.isTyping) return false
        // The Pair holds non-null Strings, so a null part here means the whole typingText is null;
        // null matches only null.
        if (typingText?.first != other.typingText?.first) return false
        if (typingText?.second != other.typingText?.second) return false
        if (pinPosition != other.pinPosition) return false
        if (xmppStatus != other.xmppStatus) return false
        if (counterpart != other.counterpart) return false

        return true
    }

    /**
     * Mixes exactly the fields equals checks with the usual 31 multiplier, so equal models hash
     * alike; because these fields are mutable, the hash changes after assign or any setter.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + unreadCounter.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + hasImportantMessages.hashCode()
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        result = 31 * result + isTyping.hashCode()
        result = 31 * result + (typingText?.first?.hashCode() ?: 0)
        result = 31 * result + (typingText?.second?.hashCode() ?: 0)
        result = 31 * result + (pinPosition?.hashCode() ?: 0)
        result = 31 * result + xmppStatus.hashCode()
        result = 31 * result + counterpart.hashCode()
        return result
    }

    /**
     * Copies into this instance every field equals checks except id, keeping this object's
     * identity; email, login and originAvatar are left as they were. Throws ClassCastException if
     * other is not a BaseContactModel.
     */
    override fun assign(other: IContactModel) {
        val otherModel = other as BaseContactModel
        phone = other.phone
        hasImportantMessages = otherModel.hasImportantMessages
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
        xmppStatus = otherModel.xmppStatus
        counterpart = other.counterpart
    }

    /**
     * Shallow copy from Object.clone, permitted because the class implements Cloneable; the clone
     * shares lastMessageModel and every other reference with this model.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
