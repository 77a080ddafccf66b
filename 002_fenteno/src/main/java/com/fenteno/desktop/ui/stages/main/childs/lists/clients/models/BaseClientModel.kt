/*
 * Represents one client contact in a chat list. The entity constructor flattens nested agent and
 * counterpart data into flat fields, using empty strings or 0 where values are missing. compareTo
 * sorts contacts by type and recent activity. equals and hashCode compare field values, and assign
 * overwrites the mutable fields of an existing instance in place.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.models

import com.fenteno.desktop.base.ui.utils.isBirthdayInc
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces.IClientUserModel
import javafx.beans.property.SimpleBooleanProperty

@Suppress("unused")
abstract class BaseClientModel(
    override val id: String,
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
    override var login: String,
    override var inn: String,
    override var clientManagerId: String,
    override var serviceEngineerId: String,
    override var lastActiveTime: Long,
    override val type: ChatContactType,
    override var unreadCounter: Int,
    override var lastMessageModel: LastMessageModel?,
    override var isTyping: Boolean = false,
    override var typingText: Pair<String, String>? = null,
    override var pinPosition: Int?
) : Comparable<IClientUserModel>, Cloneable, IClientUserModel {

    /**
     * Builds a model from a title alone and reuses the title as id. Every other field is empty,
     * zero, false or null, and the type is NONE, so compareTo against a CLIENT_USER model returns
     * -1 at the type check.
     */
    constructor(title: String) : this(
        id = title,
        title = title,
        subtitle = "",
        supportLineID = "",
        userID = "",
        avatar = "",
        status = XmppStatus.OFFLINE,
        hasOpenedTreatment = false,
        isBirthdayInc = false,
        isFavorite = false,
        email = "",
        login = "",
        inn = "",
        clientManagerId = "",
        serviceEngineerId = "",
        lastActiveTime = 0L,
        type = ChatContactType.NONE,
        unreadCounter = 0,
        lastMessageModel = null,
        isTyping = false,
        typingText = null,
        pinPosition = null
    )

    /**
     * Missing vat, clientManagerId and serviceEngineerId become "", and a missing lastActiveTime
     * becomes 0L, which compareTo treats as having no activity time. The type is always
     * CLIENT_USER. Typing state always starts cleared. The birthday flag is computed from the
     * agent's birthday and notifyBirthdaysSettings.
     */
    constructor(
        entity: ClientUserEntity,
        notifyBirthdaysSettings: Int,
        lastMessageModel: LastMessageModel?
    ) : this(
        id = entity.subscriptionID,
        title = entity.agentEntity.fullName,
        subtitle = entity.agentEntity.counterpartEntity.shortName,
        supportLineID = entity.supportLineID,
        userID = entity.agentEntity.id,
        avatar = entity.agentEntity.avatarSmall,
        status = entity.agentEntity.sessionInfoEntity.getXmppStatus(),
        hasOpenedTreatment = entity.hasOpenedTreatment,
        isBirthdayInc = entity.agentEntity.birthday.isBirthdayInc(notifyBirthdaysSettings),
        isFavorite = entity.isFavorite,
        email = entity.agentEntity.email,
        login = entity.agentEntity.login,
        inn = entity.agentEntity.counterpartEntity.vat ?: "",
        clientManagerId = entity.agentEntity.counterpartEntity.clientManagerId ?: "",
        serviceEngineerId = entity.agentEntity.counterpartEntity.serviceEngineerId ?: "",
        lastActiveTime = entity.lastActiveTime?.millis ?: 0L,
        type = ChatContactType.CLIENT_USER,
        unreadCounter = entity.unreadCounter,
        lastMessageModel = lastMessageModel,
        isTyping = false,
        typingText = null,
        pinPosition = entity.pinnedPosition
    )

    /**
     * Starts false. It is not part of equals, hashCode or assign, and clone shares the same
     * property instance because the copy is shallow.
     */
    override var redraw = SimpleBooleanProperty(false)

    /**
     * Sorts more recent activity first, puts contacts without an activity time after those with
     * one, and falls back to the title when needed.
     */
    override fun compareTo(other: IClientUserModel): Int {
        val otherLastActive = other.lastActiveTime
        val lastActive = lastActiveTime

        //compare type
        if (type != other.type) {
            // When the types differ, the result is -1 whichever side compareTo is called on.
            return -1
        }

        // A value of 0 means no activity time. For example, lastActive 5000 and otherLastActive 0
        // give -1, so this contact comes first. If both are 0, titles are compared ignoring case,
        // so "anna" and "Anna" give 0.
        return if (lastActive == 0L || otherLastActive == 0L) {
            when {
                (lastActive != 0L && otherLastActive == 0L) -> -1 // Контакт с временем активности выше
                (otherLastActive != 0L && lastActive == 0L) -> 1 // Контакт без времени активности ниже
                else -> (title.compareTo(other.title, true)) // Иначе по алфавиту
            }
        } else {
            // The operands are swapped to sort in descending order. For example, lastActive 2000
            // and otherLastActive 1000 give 1000.compareTo(2000) = -1, so the newer contact sorts
            // earlier.
            otherLastActive.compareTo(lastActive)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only ClientUserModel instances can be equal to this, apart from identity. The type and
        // redraw fields are not compared.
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
        if (unreadCounter != other.unreadCounter) return false
        if (isFavorite != other.isFavorite) return false
        if (isBirthdayInc != other.isBirthdayInc) return false
        if (hasOpenedTreatment != other.hasOpenedTreatment) return false
        if (lastActiveTime != other.lastActiveTime) return false
        if (lastMessageModel != other.lastMessageModel) return false
        if (inn != other.inn) return false
        if (clientManagerId != other.clientManagerId) return false
        if (serviceEngineerId != other.serviceEngineerId) return false
        if (isTyping != other.isTyping) return false
        if (typingText != other.typingText) return false
        if (pinPosition != other.pinPosition) return false

        return true
    }

    /**
     * Combines the same fields as equals except isTyping and typingText, which keeps equal objects
     * hashing alike. The 31 multiplications are allowed to wrap on Int overflow. A null
     * lastMessageModel or pinPosition contributes 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + email.hashCode()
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
        result = 31 * result + clientManagerId.hashCode()
        result = 31 * result + serviceEngineerId.hashCode()
        result = 31 * result + (pinPosition?.hashCode() ?: 0)
        return result
    }

    /**
     * Relies on Cloneable and Object.clone, so the copy is shallow. The clone shares references
     * such as lastMessageModel and redraw with the original.
     */
    public override fun clone(): BaseClientModel {
        return super.clone() as BaseClientModel
    }

    override fun assign(other: IClientUserModel) {
        // Throws ClassCastException if other is not a ClientUserModel.
        val baseClientModel = other as ClientUserModel
        // Copies every var field. id, userID, supportLineID and type are vals and stay unchanged,
        // and redraw is left untouched, so the caller must signal any redraw separately.
        login = baseClientModel.login
        email = baseClientModel.email
        lastActiveTime = baseClientModel.lastActiveTime
        status = baseClientModel.status
        title = baseClientModel.title
        subtitle = baseClientModel.subtitle
        avatar = baseClientModel.avatar
        isFavorite = baseClientModel.isFavorite
        hasOpenedTreatment = baseClientModel.hasOpenedTreatment
        isBirthdayInc = baseClientModel.isBirthdayInc
        unreadCounter = baseClientModel.unreadCounter
        lastMessageModel = baseClientModel.lastMessageModel
        inn = baseClientModel.inn
        clientManagerId = baseClientModel.clientManagerId
        serviceEngineerId = baseClientModel.serviceEngineerId
        isTyping = baseClientModel.isTyping
        typingText = baseClientModel.typingText
        pinPosition = baseClientModel.pinPosition
    }
}
