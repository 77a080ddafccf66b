/*
 * Holds one client user's entry for a chat contact list: profile and counterpart fields, presence
 * status, unread count, last message, typing state and pin position. Instances come either from a
 * stored ClientUserEntity or as a title-only placeholder. compareTo orders entries by recent
 * activity and then by title. equals and hashCode compare content field by field, so two snapshots
 * of the same contact differ once any shown field changes. assign updates an existing entry in
 * place from a fresher model while keeping its identity fields.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.models

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.commonutils.compareWithCollator
import com.fenteno.desktop.date.isBirthdayInc
import javafx.beans.property.SimpleBooleanProperty

/**
 * id, supportLineID, userID and type are fixed at construction; every other field is mutable, and
 * assign overwrites most of them.
 */
abstract class BaseClientModel(override val id: String,
                               override var title: String,
                               override var subtitle: String,
                               override val supportLineID: String,
                               override val userID: String,
                               override var avatar: String,
                               override var status: XmppStatus,
                               override var hasOpenedTreatment: Boolean,
                               override var isBirthdayInc: Boolean,
                               override var isFavorite: Boolean,
                               override var email: String,
                               override var phone: String?,
                               override var login: String,
                               override var inn: String,
                               override var post: String,
                               override var department: String?,
                               override var counterpart: String,
                               override var clientManagerId: String,
                               override var serviceEngineerId: String,
                               override var lastActiveTime: Long,
                               override val type: ChatContactType,
                               override var unreadCounter: Int,
                               override var lastMessageModel: LastMessageModel?,
                               override var isTyping: Boolean = false,
                               override var typingText: Pair<String, String>? = null,
                               override var pinPosition: Int?) : Comparable<IClientUserModel>, Cloneable, IClientUserModel {
    // Observable JavaFX flag created false; neither equals, hashCode nor assign reads it, and a
    // clone shares the same property object.
    override var redraw = SimpleBooleanProperty(false)
    override var needMentionDog: Boolean = false

    // Placeholder entry: the title doubles as id, type is NONE, lastActiveTime is 0 and
    // pinPosition is null. In compareTo such entries count as never active and sort by title.
    constructor(title: String) : this(title, title, "", "", "", "", XmppStatus.OFFLINE, false, false, false, "", "", "", "", "", "", "", "", "", 0L, ChatContactType.NONE, 0, null, false, null, null)

    // Builds an entry from storage: id comes from subscriptionID and userID from the agent's id.
    // The nullable vat, clientManagerId and serviceEngineerId fall back to "", and a missing
    // lastActiveTime becomes 0. isBirthdayInc is computed once here from the birthday and
    // notifyBirthdaysSettings. Typing state always starts off.
    constructor(entity: ClientUserEntity, notifyBirthdaysSettings: Int, lastMessageModel: LastMessageModel?, subtitle: String) :
            this(entity.subscriptionID,
                    entity.agentEntity.fullName,
                    subtitle,
                    entity.supportLineID,
                    entity.agentEntity.id,
                    entity.agentEntity.avatarSmall,
                    entity.agentEntity.sessionInfoEntity.getXmppStatus(),
                    entity.hasOpenedTreatment,
                    isBirthdayInc(entity.agentEntity.birthday, notifyBirthdaysSettings),
                    entity.isFavorite,
                    entity.agentEntity.email,
                    entity.agentEntity.phone,
                    entity.agentEntity.login,
                    entity.agentEntity.counterpartEntity.vat ?: "",
                    entity.agentEntity.post,
                    entity.agentEntity.departmentName,
                    entity.agentEntity.counterpartEntity.shortName,
                    entity.agentEntity.counterpartEntity.clientManagerId ?: "",
                    entity.agentEntity.counterpartEntity.serviceEngineerId ?: "",
                    entity.lastActiveTime?.millis ?: 0L,
                    ChatContactType.CLIENT_USER,
                    entity.unreadCounter,
                    lastMessageModel,
                    false,
                    null,
                    entity.pinnedPosition)

    // Same-type contacts: recently active first, never-active ones after them sorted by title.
    override fun compareTo(other: IClientUserModel): Int {
        val otherLastActive = other.lastActiveTime
        val lastActive = lastActiveTime
        // When types differ the result is -1 regardless of order or the other fields.
        return if (type != other.type) {
            -1
        } else {
            // Both contacts active: compare in reverse, so a newer time sorts first. For example,
            // times 2000 and 1000 give 1000.compareTo(2000) = -1, which puts the 2000 entry ahead.
            if (lastActive != 0L && otherLastActive != 0L) {
                otherLastActive.compareTo(lastActive)
            } else {
                when {
                    // Zero means never active, so an active contact always precedes an inactive
                    // one.
                    lastActive != 0L && otherLastActive == 0L -> -1
                    otherLastActive != 0L && lastActive == 0L -> 1
                    else -> {
                        // Only contacts with no activity on either side reach here and are ordered
                        // by locale-aware title comparison.
                        title.compareWithCollator(other.title)
                    }
                }
            }
        }
    }

    // Object.clone copies fields one by one, so the copy shares references such as redraw,
    // lastMessageModel and typingText. Implementing Cloneable lets the super call succeed.
    public override fun clone(): BaseClientModel {
        return super.clone() as BaseClientModel
    }

    // Reference-equal objects match at once. Otherwise the other object must be a ClientUserModel
    // with the same value in every listed field. type, redraw and needMentionDog are not compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientUserModel) return false
        if (id != other.id) return false
        if (userID != other.userID) return false
        if (supportLineID != other.supportLineID) return false
        if (status != other.status) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (avatar != other.avatar) return false
        if (login != other.login) return false
        if (email != other.email) return false
        if (phone != other.phone) return false
        if (unreadCounter != other.unreadCounter) return false
        if (isFavorite != other.isFavorite) return false
        if (isBirthdayInc != other.isBirthdayInc) return false
        if (hasOpenedTreatment != other.hasOpenedTreatment) return false
        if (lastActiveTime != other.lastActiveTime) return false
        // Depends on LastMessageModel's own equals. A different last message makes the entries
        // unequal even when every other field matches.
        if (lastMessageModel != other.lastMessageModel) return false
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

    // Uses the usual 31-multiplier fold over the fields. Nullable fields contribute 0 when null.
    // isTyping and typingText are left out, but every field hashed here is also checked by equals,
    // so equal entries still hash alike.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + supportLineID.hashCode()
        result = 31 * result + unreadCounter.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + isFavorite.hashCode()
        result = 31 * result + isBirthdayInc.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + userID.hashCode()
        result = 31 * result + hasOpenedTreatment.hashCode()
        result = 31 * result + lastActiveTime.hashCode()
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        result = 31 * result + inn.hashCode()
        result = 31 * result + post.hashCode()
        result = 31 * result + (department?.hashCode() ?: 0)
        result = 31 * result + counterpart.hashCode()
        result = 31 * result + clientManagerId.hashCode()
        result = 31 * result + serviceEngineerId.hashCode()
        result = 31 * result + (pinPosition?.hashCode() ?: 0)
        return result
    }

    // Copies every var field from the other model onto this one, so existing references to this
    // object see the new data. The val fields stay unchanged, as do redraw and needMentionDog.
    override fun assign(other: IClientUserModel) {
        // The unchecked cast throws ClassCastException if another IClientUserModel implementation
        // is passed.
        val model = other as ClientUserModel
        this.login = model.login
        this.email = model.email
        this.phone = model.phone
        this.lastActiveTime = model.lastActiveTime
        this.status = model.status
        this.title = model.title
        this.subtitle = model.subtitle
        this.avatar = model.avatar
        this.isFavorite = model.isFavorite
        this.hasOpenedTreatment = model.hasOpenedTreatment
        this.isBirthdayInc = model.isBirthdayInc
        this.unreadCounter = model.unreadCounter
        this.lastMessageModel = model.lastMessageModel
        this.inn = model.inn
        this.post = model.post
        this.department = model.department
        this.counterpart = model.counterpart
        this.clientManagerId = model.clientManagerId
        this.serviceEngineerId = model.serviceEngineerId
        // Typing state is copied as well, so assigning from a model built by a constructor clears
        // any typing indicator on this entry.
        this.isTyping = model.isTyping
        this.typingText = model.typingText
        this.pinPosition = model.pinPosition
    }
}
