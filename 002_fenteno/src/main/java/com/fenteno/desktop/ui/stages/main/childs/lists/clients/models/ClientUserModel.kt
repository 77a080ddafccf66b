/*
 * Wraps a connected client user's entity as a model for the clients list. The constructor hands
 * the entity to BaseClientModel, and the init block reads the app type, mobile flag, XMPP status,
 * counterpart id and pin position from the entity's agent data. compareTo puts pinned entries
 * first, then orders by recent activity and title. equals and hashCode compare the displayed
 * state, and copy and assign move that mutable state between instances.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.models

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces.IClientModel
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces.IClientUserModel

class ClientUserModel(
    val entity: ClientUserEntity,
    private val notifyBirthdaysSettings: Int,
    lastMessageModel: LastMessageModel?
) : BaseClientModel(entity, notifyBirthdaysSettings, lastMessageModel), Comparable<IClientUserModel>, IClientModel,
    IClientUserModel {

    /**
     * Starts false, but init overwrites it from the agent entity; getAppType uses it to report
     * ANDROID for offline users.
     */
    var hasMobileDevice: Boolean = false
    /**
     * Read once from the session info in init; assign does not copy it, so it only changes by
     * building a new instance.
     */
    private val lastAppType: AppType
    val counterpartId: String
    /**
     * Null means not pinned; init sets it from the entity's pinned position.
     */
    override var pinPosition: Int? = null

    /**
     * Pinned entries sort before unpinned ones. Between two pinned entries the larger pinPosition
     * comes first: pins 1 and 3 give 3.compareTo(1) = 1, so the entry pinned at 1 sorts after the
     * one at 3.
     */
    override fun compareTo(other: IClientUserModel): Int {
        return when {
            this.pinPosition == null && other.pinPosition != null -> 1
            this.pinPosition != null && other.pinPosition == null -> -1
            this.pinPosition != null && other.pinPosition != null -> other.pinPosition!!.compareTo(pinPosition!!)
            else -> {
                val myDate = this.lastActiveTime
                val otherDate = other.lastActiveTime
                when {
                    // For unpinned entries of different type this returns -1 whichever side is
                    // asked; same-type entries go on to the activity checks.
                    this.type != other.type -> -1
                    // A lastActiveTime of zero counts as no activity. Two non-zero times sort
                    // newest first, a non-zero time sorts before zero, and two zeros fall back to
                    // case-insensitive title order.
                    myDate != 0L && otherDate != 0L -> otherDate.compareTo(myDate)
                    myDate != 0L && otherDate == 0L -> -1
                    otherDate != 0L && myDate == 0L -> 1
                    else -> this.title.compareTo(other.title, ignoreCase = true)
                }
            }
        }
    }

    /**
     * Compares the identity and display fields below but not entity, counterpartId or
     * notifyBirthdaysSettings, so models built from differing entities can still be equal.
     */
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
        return true
    }

    /**
     * Hashes a subset of the fields equals checks and leaves out isTyping and typingText, so equal
     * objects get equal hashes and typing updates do not change the hash.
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
        return result
    }

    override fun getID(): String {
        return id
    }

    override fun getType(): IClientModel.Type {
        return IClientModel.Type.CONNECTED
    }

    /**
     * An offline user is reported as ANDROID when a mobile device is known and UNKNOWN otherwise;
     * any other status returns the app type read from the session info at construction.
     */
    override fun getAppType(): AppType {
        return if (status == XmppStatus.OFFLINE) {
            if (hasMobileDevice) {
                AppType.ANDROID
            } else {
                AppType.UNKNOWN
            }
        } else {
            lastAppType
        }
    }

    /**
     * The new instance re-runs init from the copied entity, so the apply block then overwrites
     * status, hasMobileDevice, pinPosition and the other mutable fields with this instance's
     * current values, which may differ from the entity's.
     */
    override fun copy(): ClientUserModel {
        return ClientUserModel(
            entity = this.entity.copy(),
            notifyBirthdaysSettings = notifyBirthdaysSettings,
            lastMessageModel = lastMessageModel?.copy()
        ).apply {
            avatar = this@ClientUserModel.avatar
            status = this@ClientUserModel.status
            hasMobileDevice = this@ClientUserModel.hasMobileDevice
            isFavorite = this@ClientUserModel.isFavorite
            hasOpenedTreatment = this@ClientUserModel.hasOpenedTreatment
            lastActiveTime = this@ClientUserModel.lastActiveTime
            unreadCounter = this@ClientUserModel.unreadCounter
            lastMessageModel = this@ClientUserModel.lastMessageModel
            isTyping = this@ClientUserModel.isTyping
            typingText = this@ClientUserModel.typingText
            pinPosition = this@ClientUserModel.pinPosition
        }
    }

    /**
     * Throws ClassCastException if other is not a ClientUserModel. Only mutable display state is
     * copied; id, userID, supportLineID, lastAppType, counterpartId and entity keep their values.
     */
    override fun assign(other: IClientUserModel) {
        val otherCast = other as ClientUserModel
        login = otherCast.login
        email = otherCast.email
        hasMobileDevice = otherCast.hasMobileDevice
        lastActiveTime = otherCast.lastActiveTime
        status = otherCast.status
        title = otherCast.title
        subtitle = otherCast.subtitle
        avatar = otherCast.avatar
        isFavorite = otherCast.isFavorite
        hasOpenedTreatment = otherCast.hasOpenedTreatment
        isBirthdayInc = otherCast.isBirthdayInc
        unreadCounter = otherCast.unreadCounter
        lastMessageModel = otherCast.lastMessageModel
        inn = otherCast.inn
        clientManagerId = otherCast.clientManagerId
        serviceEngineerId = otherCast.serviceEngineerId
        isTyping = otherCast.isTyping
        typingText = otherCast.typingText
        pinPosition = otherCast.pinPosition
    }

    /**
     * Runs after the property initialisers above, so the false and null defaults are replaced
     * here; lastAppType and counterpartId are read-only and get their only value here.
     */
    init {
        lastAppType = entity.agentEntity.sessionInfoEntity.getLastAppType()
        hasMobileDevice = entity.agentEntity.hasMobileDevice
        status = entity.agentEntity.sessionInfoEntity.getXmppStatus()
        counterpartId = entity.agentEntity.counterpartId
        pinPosition = entity.pinnedPosition
    }
}
