/*
 * Builds the chat side-list model for a colleague, reading contact details, post, department name,
 * presence status, last app type and mobile flag from the agent entity. A birthday flag is worked
 * out from the notification setting. The current user's department ID is passed to the base
 * contact model together with the entity and last message. Equality and hashing add title, these
 * fields and pinPosition on top of the base model's result. assign refreshes an existing model in
 * place from a newer one, and appType works out the device icon.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.date.isBirthdayInc
import javafx.beans.property.SimpleBooleanProperty

abstract class BaseColleagueModel(
    entity: ColleagueEntity,
    notifyBirthdaysSettings: Int,
    lastMessageModel: LastMessageModel?,
    currentUserDepartmentID: String?
) : BaseContactModel(entity, lastMessageModel, currentUserDepartmentID) {

    override var email: String? = entity.agentEntity.email
    override var phone: String? = entity.agentEntity.phone
    override var login: String? = entity.agentEntity.login
    override var redraw = SimpleBooleanProperty(false)

    /**
     * Read only at construction; assign does not copy it.
     */
    val lastAppType = entity.agentEntity.sessionInfoEntity.getLastAppType()

    var post: String = entity.agentEntity.post
    var departmentName = entity.agentEntity.departmentName

    var status: XmppStatus = entity.agentEntity.sessionInfoEntity.getXmppStatus()
    var hasMobileDevice = entity.agentEntity.hasMobileDevice

    /**
     * Worked out once from the agent's birthday and notifyBirthdaysSettings; later changes arrive
     * only through assign.
     */
    var isBirthdayInc = isBirthdayInc(entity.agentEntity.birthday, notifyBirthdaysSettings)

    /**
     * Re-reads status with the same call as its initializer and fills the inherited counterpartId
     * from the agent.
     */
    init {
        status = entity.agentEntity.sessionInfoEntity.getXmppStatus()
        counterpartId = entity.agentEntity.counterpartId
    }

    /**
     * The base model must report equal before any colleague field is checked; title and
     * pinPosition belong to the base model but are compared here too, and hashCode mixes in the
     * same set.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseColleagueModel) return false
        if (!super.equals(other)) return false
        if (title != other.title) return false
        if (status != other.status) return false
        if (isBirthdayInc != other.isBirthdayInc) return false
        if (hasMobileDevice != other.hasMobileDevice) return false
        if (email != other.email) return false
        if (phone != other.phone) return false
        if (login != other.login) return false
        if (lastAppType != other.lastAppType) return false
        if (post != other.post) return false
        if (departmentName != other.departmentName) return false
        if (pinPosition != other.pinPosition) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + isBirthdayInc.hashCode()
        result = 31 * result + hasMobileDevice.hashCode()
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (login?.hashCode() ?: 0)
        result = 31 * result + lastAppType.hashCode()
        result = 31 * result + post.hashCode()
        // Nullable fields add 0 when null, so two models that both lack a department still hash
        // alike.
        result = 31 * result + (departmentName?.hashCode() ?: 0)
        result = 31 * result + (pinPosition?.hashCode() ?: 0)
        return result
    }

    /**
     * Example: an OFFLINE colleague with a mobile device shows ANDROID, an OFFLINE one without
     * shows UNKNOWN, and any other status shows lastAppType.
     */
    val appType
        get() = if (status == XmppStatus.OFFLINE)
            if (hasMobileDevice) AppType.ANDROID else AppType.UNKNOWN
        else lastAppType

    /**
     * The cast throws ClassCastException for a model of another kind; besides the colleague
     * fields, title, subtitle and pinPosition are copied after the base assign.
     */
    override fun assign(other: IContactModel) {
        super.assign(other)
        other as BaseColleagueModel
        this.title = other.title
        this.email = other.email
        this.phone = other.phone
        this.login = other.login
        this.status = other.status
        this.isBirthdayInc = other.isBirthdayInc
        this.post = other.post
        this.subtitle = other.subtitle
        this.departmentName = other.departmentName
        this.hasMobileDevice = other.hasMobileDevice
        this.pinPosition = other.pinPosition
    }

    /**
     * Widens clone to public and returns the base model's clone.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
