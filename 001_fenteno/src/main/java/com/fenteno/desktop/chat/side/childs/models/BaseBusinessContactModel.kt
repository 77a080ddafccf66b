/*
 * Builds the chat side-list model for a business contact, reading the agent's email, phone, login,
 * presence status, last app type and mobile-device flag from the entity, and working out a
 * birthday flag from the birthday-notification setting. The entity and last message also go to the
 * base contact model, and this class adds its own fields to equality and hashing. As a result, a
 * model holding any changed shown value compares unequal. assign refreshes an existing model in
 * place from a newer one, and appType picks the device to show from status and the stored flags.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.date.isBirthdayInc
import javafx.beans.property.SimpleBooleanProperty

abstract class BaseBusinessContactModel(
    entity: BusinessContactEntity,
    notifyBirthdaysSettings: Int,
    lastMessageModel: LastMessageModel?
) : BaseContactModel(entity, lastMessageModel) {

    override var email: String? = entity.agentEntity.email
    override var phone: String? = entity.agentEntity.phone
    override var login: String? = entity.agentEntity.login
    override var redraw = SimpleBooleanProperty(false)

    /**
     * A val read once at construction, so assign never updates it; a changed last app type reaches
     * the UI only through a new model.
     */
    val lastAppType = entity.agentEntity.sessionInfoEntity.getLastAppType()
    var hasMobileDevice = entity.agentEntity.hasMobileDevice

    var status: XmppStatus = entity.agentEntity.sessionInfoEntity.getXmppStatus()

    /**
     * Worked out once here from the birthday and notifyBirthdaysSettings; after that it changes
     * only when assign copies it from another model.
     */
    var isBirthdayInc: Boolean = isBirthdayInc(entity.agentEntity.birthday, notifyBirthdaysSettings)
    var businessContactsHideMyInfo: Boolean = entity.businessContactsHideMyInfo

    /**
     * Re-reads status with the same call as its initializer and fills the inherited counterpartId
     * from the agent.
     */
    init {
        status = entity.agentEntity.sessionInfoEntity.getXmppStatus()
        counterpartId = entity.agentEntity.counterpartId
    }

    /**
     * The base model's equality must pass first, then each field shown here is compared; type
     * takes part in equality but not in hashCode, which still keeps equal objects hashing alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseBusinessContactModel) return false
        if (!super.equals(other)) return false
        if (status != other.status) return false
        if (isBirthdayInc != other.isBirthdayInc) return false
        if (hasMobileDevice != other.hasMobileDevice) return false
        if (email != other.email) return false
        if (phone != other.phone) return false
        if (login != other.login) return false
        if (lastAppType != other.lastAppType) return false
        if (type != other.type) return false
        if (businessContactsHideMyInfo != other.businessContactsHideMyInfo) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + isBirthdayInc.hashCode()
        result = 31 * result + hasMobileDevice.hashCode()
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (login?.hashCode() ?: 0)
        result = 31 * result + lastAppType.hashCode()
        result = 31 * result + businessContactsHideMyInfo.hashCode()
        return result
    }

    /**
     * Example: OFFLINE with hasMobileDevice true gives ANDROID; OFFLINE without one gives UNKNOWN;
     * any other status returns lastAppType unchanged.
     */
    val appType
        get() = if (status == XmppStatus.OFFLINE)
            if (hasMobileDevice) AppType.ANDROID else AppType.UNKNOWN
        else lastAppType

    /**
     * The cast throws ClassCastException when other is not a BaseBusinessContactModel; lastAppType
     * and redraw are not copied.
     */
    override fun assign(other: IContactModel) {
        super.assign(other)
        other as BaseBusinessContactModel
        this.email = other.email
        this.phone = other.phone
        this.login = other.login
        this.status = other.status
        this.isBirthdayInc = other.isBirthdayInc
        this.businessContactsHideMyInfo = other.businessContactsHideMyInfo
        this.hasMobileDevice = other.hasMobileDevice
        this.pinPosition = other.pinPosition
    }

    /**
     * Widens clone to public and returns whatever the base model's clone produces.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
