/*
 * Builds the chat side-list model for a conference, taking the member count, closed state and
 * notifications flag from the entity at construction. Equality, hashing and assign extend the base
 * model with these three values, so a model counts as changed when any of them differs. Subclasses
 * get a shared ordering helper that puts recently messaged conferences first and falls back to
 * titles.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.commonutils.compareWithCollator
import javafx.beans.property.SimpleBooleanProperty

abstract class BaseConferenceModel(
    entity: ConferenceEntity,
    lastMessageModel: LastMessageModel?
) : BaseContactModel(entity,
    lastMessageModel) {

    /**
     * Set from the size of the entity's member ID list in init, so an empty list gives 0.
     */
    var membersCount: Int = 0
    var isClosed: Boolean = false
    var isNotificationsEnabled: Boolean = false
    /**
     * Always starts as null.
     */
    override var phone: String? = null
    override var redraw = SimpleBooleanProperty(false)

    init {
        membersCount = entity.membersIDs.size
        isClosed = entity.isConferenceClosed()
        isNotificationsEnabled = entity.notificationsEnabled
    }

    /**
     * The base model's equality must pass before the conference fields are compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseConferenceModel) return false
        if (!super.equals(other)) return false
        if (membersCount != other.membersCount) return false
        if (isClosed != other.isClosed) return false
        if (isNotificationsEnabled != other.isNotificationsEnabled) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + membersCount
        result = 31 * result + isClosed.hashCode()
        result = 31 * result + isNotificationsEnabled.hashCode()
        return result
    }

    /**
     * The cast throws ClassCastException when other is not a BaseConferenceModel; pinPosition is
     * copied along with the conference fields.
     */
    override fun assign(other: IContactModel) {
        super.assign(other)
        other as BaseConferenceModel
        this.membersCount = other.membersCount
        this.isClosed = other.isClosed
        this.isNotificationsEnabled = other.isNotificationsEnabled
        this.pinPosition = other.pinPosition
    }

    /**
     * Orders newest last message first. Example: this at 2000 ms and the other at 1000 ms gives
     * 1000.compareTo(2000) = -1, so this sorts ahead. A conference with a timestamp sorts before
     * one without, and when neither has one the titles are compared with the collator.
     */
    protected fun compareConferencesByTimeOrTitle(otherConference: IContactModel): Int {
        if (lastMessageModel?.dateTimeMillis != null && otherConference.lastMessageModel?.dateTimeMillis != null) {
            return otherConference.lastMessageModel?.dateTimeMillis?.value!!.compareTo(lastMessageModel?.dateTimeMillis?.value!!) // Сравнение по времени
        } else if (lastMessageModel?.dateTimeMillis != null && otherConference.lastMessageModel?.dateTimeMillis == null) {
            return -1
        } else if (otherConference.lastMessageModel?.dateTimeMillis != null && lastMessageModel?.dateTimeMillis == null) {
            return 1
        } else {
            return title.compareWithCollator(
                otherConference.title
            )
        }
    }

    /**
     * Widens clone to public and returns the base model's clone.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
