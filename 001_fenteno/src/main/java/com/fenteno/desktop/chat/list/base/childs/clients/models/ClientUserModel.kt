/*
 * Represents one connected client user in the chat list, built from a ClientUserEntity with most
 * display fields held in the base class. Three comparators sort users, and each first puts pinned
 * users ahead of unpinned ones before applying its own key. Status, pin position, mobile-device
 * flag, last app type and counterpart id are read from the entity once, at construction. Callers
 * refresh a live instance with assign, and take an independent snapshot with copy. Value equality
 * and hashing cover nearly every field.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.models

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.core.interfaces.IClientModel
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.commonutils.compareWithCollator
import com.fenteno.desktop.context.enums.AppType

class ClientUserModel(
    val entity: ClientUserEntity,
    private val notifyBirthdaysSettings: Int,
    lastMessageModel: LastMessageModel?,
    subtitle: String,
) : BaseClientModel(
    entity = entity,
    notifyBirthdaysSettings = notifyBirthdaysSettings,
    lastMessageModel = lastMessageModel,
    subtitle = subtitle,
), IClientModel, IClientUserModel {

    /**
     * Mutable so assign can refresh it, while lastAppType below stays fixed at its
     * construction-time value.
     */
    var hasMobileDevice: Boolean = entity.agentEntity.hasMobileDevice
    private val lastAppType: AppType = entity.agentEntity.sessionInfoEntity.getLastAppType()

    val counterpartId: String = entity.agentEntity.counterpartId

    /**
     * Null means unpinned; a larger number sorts earlier in every comparator.
     */
    override var pinPosition: Int? = entity.pinnedPosition

    init {
        // status lives in the base class, so it is seeded here from the entity's session info
        // after base construction.
        status = entity.agentEntity.sessionInfoEntity.getXmppStatus()
    }

    /**
     * Natural ordering, as used by sorted collections, is the last-activity order.
     */
    override operator fun compareTo(other: IClientUserModel): Int =
        compareByLastActivity(other)

    override fun compareByLastActivity(other: IClientUserModel): Int =
        if (pinPosition == null && other.pinPosition != null) 1
        else if (pinPosition != null && other.pinPosition == null) -1
        else if (pinPosition != null && other.pinPosition != null)
            /**
             * Both pinned sorts descending by position, e.g. this = 2 and other = 5 gives
             * 5.compareTo(2) = 1, so the item pinned at 5 comes first.
             */
            other.pinPosition!!.compareTo(pinPosition!!)
        else {
            val lastActive = lastActiveTime
            val otherLastActive = other.lastActiveTime
            // Between two unpinned users, a type mismatch returns -1 before any time or title is
            // looked at.
            if (type != other.type)
                -1
            else if (lastActive != 0L && otherLastActive != 0L)
                // Descending by time, so the more recent user comes first, e.g. this = 2000 and
                // other = 1000 gives -1. A value of 0 counts as no activity, which the next two
                // branches push after any user with a time.
                other.lastActiveTime.compareTo(lastActiveTime)
            else if (lastActive != 0L && otherLastActive == 0L)
                -1
            else if (otherLastActive != 0L && lastActive == 0L)
                +1
            else
                title.compareWithCollator(other.title)
        }

    /**
     * Same pin and type rules as compareByLastActivity, then orders by title with a collator
     * instead of by activity.
     */
    override fun compareByNameAlphabetically(other: IClientUserModel): Int =
        if (pinPosition == null && other.pinPosition != null) 1
        else if (pinPosition != null && other.pinPosition == null) -1
        else if (pinPosition != null && other.pinPosition != null)
            other.pinPosition!!.compareTo(pinPosition!!)
        else if (type != other.type)
            -1
        else
            title.compareWithCollator(other.title)


    /**
     * Same as compareByNameAlphabetically, but orders by subtitle.
     */
    override fun compareByCompanyAlphabetically(other: IClientUserModel): Int =
        if (pinPosition == null && other.pinPosition != null) 1
        else if (pinPosition != null && other.pinPosition == null) -1
        else if (pinPosition != null && other.pinPosition != null)
            other.pinPosition!!.compareTo(pinPosition!!)
        else if (type != other.type)
            -1
        else
            subtitle.compareWithCollator(other.subtitle)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another ClientUserModel can be equal, so other IClientUserModel implementations
        // never match.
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
        if (lastAppType != other.lastAppType) return false
        if (hasMobileDevice != other.hasMobileDevice) return false
        if (hasOpenedTreatment != other.hasOpenedTreatment) return false
        if (lastActiveTime != other.lastActiveTime) return false
        if (lastMessageModel != other.lastMessageModel) return false
        if (inn != other.inn) return false
        if (clientManagerId != other.clientManagerId) return false
        if (serviceEngineerId != other.serviceEngineerId) return false
        if (isTyping != other.isTyping) return false
        if (typingText != other.typingText) return false
        if (pinPosition != other.pinPosition) return false
        if (department != other.department) return false
        if (counterpartId != other.counterpartId) return false

        return true
    }

    /**
     * Hashes every field compared in equals except isTyping and typingText, so equal objects still
     * get equal hashes, while typing changes leave the hash unchanged.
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
        result = 31 * result + lastAppType.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + userID.hashCode()
        result = 31 * result + hasMobileDevice.hashCode()
        result = 31 * result + hasOpenedTreatment.hashCode()
        result = 31 * result + lastActiveTime.hashCode()
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        result = 31 * result + inn.hashCode()
        result = 31 * result + clientManagerId.hashCode()
        result = 31 * result + serviceEngineerId.hashCode()
        result = 31 * result + (pinPosition?.hashCode() ?: 0)
        result = 31 * result + (department?.hashCode() ?: 0)
        result = 31 * result + counterpartId.hashCode()
        return result
    }

    override val ID: String
        get() = id
    /**
     * Always CONNECTED for this class.
     */
    override val type_2: IClientModel.Type
        get() = IClientModel.Type.CONNECTED

    // Offline users with a mobile device are shown as Android clients
    override val appType: AppType
        get() = if (status == XmppStatus.OFFLINE)
                    if (hasMobileDevice)
                        AppType.ANDROID
                    else
                        AppType.UNKNOWN
                else
                    lastAppType

    /**
     * The constructor re-derives status, pin position and the mobile flag from the copied entity.
     * The apply block then overwrites them with the current values, so changes made later through
     * assign carry into the copy.
     */
    override fun copy(): ClientUserModel {
        return ClientUserModel(
            entity = entity.copy(),
            lastMessageModel = lastMessageModel?.copy(),
            notifyBirthdaysSettings = notifyBirthdaysSettings,
            subtitle = subtitle,
        ).apply {
            avatar = this@ClientUserModel.avatar
            status = this@ClientUserModel.status
            title = this@ClientUserModel.title
            subtitle = this@ClientUserModel.subtitle
            isFavorite = this@ClientUserModel.isFavorite
            hasOpenedTreatment = this@ClientUserModel.hasOpenedTreatment
            lastActiveTime = this@ClientUserModel.lastActiveTime
            unreadCounter = this@ClientUserModel.unreadCounter
            // lastMessageModel gets its own copy here, unlike assign, which shares the other
            // instance.
            lastMessageModel = this@ClientUserModel.lastMessageModel?.copy()
            login = this@ClientUserModel.login
            email = this@ClientUserModel.email
            inn = this@ClientUserModel.inn
            clientManagerId = this@ClientUserModel.clientManagerId
            serviceEngineerId = this@ClientUserModel.serviceEngineerId
            isBirthdayInc = this@ClientUserModel.isBirthdayInc
            hasMobileDevice = this@ClientUserModel.hasMobileDevice
            isTyping = this@ClientUserModel.isTyping
            typingText = this@ClientUserModel.typingText
            pinPosition = this@ClientUserModel.pinPosition
            department = this@ClientUserModel.department
            counterpart = this@ClientUserModel.counterpart
        }
    }

    /**
     * The cast throws ClassCastException if other is any other IClientUserModel implementation.
     * entity, lastAppType and counterpartId are vals, so they keep their construction-time values
     * after assign.
     */
    override fun assign(other: IClientUserModel) {
        other as ClientUserModel
        login = other.login
        email = other.email
        hasMobileDevice = other.hasMobileDevice
        lastActiveTime = other.lastActiveTime
        status = other.status
        title = other.title
        subtitle = other.subtitle
        avatar = other.avatar
        isFavorite = other.isFavorite
        hasOpenedTreatment = other.hasOpenedTreatment
        isBirthdayInc = other.isBirthdayInc
        unreadCounter = other.unreadCounter
        // The same LastMessageModel instance is now shared with other, so a later change to it
        // shows through both models.
        lastMessageModel = other.lastMessageModel
        inn = other.inn
        clientManagerId = other.clientManagerId
        serviceEngineerId = other.serviceEngineerId
        isTyping = other.isTyping
        typingText = other.typingText
        pinPosition = other.pinPosition
        department = other.department
        counterpart = other.counterpart
    }

}
