/*
 * Orders conferences with pinned ones first and makes copies of them. Both comparisons use the
 * same pin rule and differ only in the tiebreak for two unpinned conferences: activity order or
 * collator title order.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.commonutils.compareWithCollator

class ConferenceNormalModel(
        val entity: ConferenceEntity,
        lastMessageModel: LastMessageModel?
) : BaseConferenceModel(entity, lastMessageModel) {

    /**
     * Makes clone public and returns whatever the superclass clone produces.
     */
    public override fun clone() : Any {
        return super.clone()
    }

    override fun compareTo(other: IContactModel): Int {
        return this.compareByLastActivity(other)
    }

    /**
     * A pinned conference sorts before an unpinned one. Two pinned ones sort by descending
     * pinPosition: with this at 3 and other at 1, 1.compareTo(3) = -1, so this comes first.
     * compareConferencesByTimeOrTitle decides only when neither is pinned.
     */
    override fun compareByLastActivity(other: IContactModel): Int {
        val thisOrder: Int? = this.pinPosition
        val otherOrder: Int? = other.pinPosition
        if (thisOrder == null && otherOrder != null) return 1
        else if (thisOrder != null && otherOrder == null) return -1
        else if (thisOrder != null && otherOrder != null) return otherOrder.compareTo(thisOrder)
        else return this.compareConferencesByTimeOrTitle(other)
    }

    /**
     * Uses the same pin rule; two unpinned conferences are ordered by compareWithCollator on their
     * titles.
     */
    override fun compareByAlphabetically(other: IContactModel): Int {
        val thisOrder: Int? = this.pinPosition
        val otherOrder: Int? = other.pinPosition
        if (thisOrder == null && otherOrder != null) return 1
        else if (thisOrder != null && otherOrder == null) return -1
        else if (thisOrder != null && otherOrder != null) return otherOrder.compareTo(thisOrder)
        else return this.title.compareWithCollator(other.title)
    }

    /**
     * Builds the copy from entity.copy() and lastMessageModel?.copy(), where a null
     * lastMessageModel stays null. It then assigns each display field from this object.
     */
    override fun copy() : ConferenceNormalModel {
        val copy = ConferenceNormalModel(this.entity.copy(), this.lastMessageModel?.copy())

        copy.avatar = avatar
        copy.title = title
        copy.isNotificationsEnabled = isNotificationsEnabled
        copy.isClosed = isClosed
        copy.membersCount = membersCount
        copy.lastMessageModel = lastMessageModel?.copy()
        copy.unreadCounter = this.unreadCounter
        copy.isTyping = isTyping
        copy.typingText = typingText
        copy.pinPosition = pinPosition

        return copy
    }
}
