/*
 * Holds a support line for the UI, with name, avatar and the unread flag as JavaFX properties so
 * that bound views update when the values change. The constructor reads the entity once. Later
 * refreshes go through assign, which writes into the existing properties instead of replacing
 * them. Lines sort by name without regard to case, while equality uses the id and several data
 * fields.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.models

import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.base.ui.models.IAssignable

import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

import org.joda.time.DateTime

class ProvidedSupportLineModel(
    entity: ProvidedSupportLineEntity,
): Comparable<ProvidedSupportLineModel>, IAssignable<ProvidedSupportLineModel> {
    val id: String = entity.id
    var name: StringProperty = SimpleStringProperty(entity.name)
    var avatar = SimpleStringProperty(entity.avatarSmall)
    /**
     * The count is reduced to a flag: an unreadCounter of 3 gives true, 0 gives false, and the
     * number itself is not kept.
     */
    var hasUnreadMessages: BooleanProperty = SimpleBooleanProperty(entity.unreadCounter > 0)
    var usersCount: Int = entity.usersCount
    var potentialUsers: Int = entity.potentialUsers
    var isBig: Boolean = entity.isBig
    var lastActiveTime: DateTime? = entity.lastActiveTime
    /**
     * Starts true for each new model. equals, hashCode and assign never read or write it, so its
     * value survives assign.
     */
    var bigLineNeededShowNotify = true

    override fun toString(): String {
        return name.get()
    }

    override fun compareTo(other: ProvidedSupportLineModel): Int {
        // Lowercases both names before comparing, so "alpha" sorts before "Beta". Two different
        // lines named "Sales" and "sales" compare as 0 even though equals returns false.
        return name.get().lowercase().compareTo(other.name.get().lowercase())
    }

    /**
     * potentialUsers and bigLineNeededShowNotify are ignored, so lines that differ only in those
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProvidedSupportLineModel) return false

        if (id != other.id) return false
        if (isBig != other.isBig) return false
        if (name.get() != other.name.get()) return false
        if (avatar.get() != other.avatar.get()) return false
        if (hasUnreadMessages.get() != other.hasUnreadMessages.get()) return false
        if (usersCount != other.usersCount) return false
        if (lastActiveTime != other.lastActiveTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.get().hashCode()
        result = 31 * result + avatar.get().hashCode()
        result = 31 * result + hasUnreadMessages.get().hashCode()
        result = 31 * result + usersCount.hashCode()
        result = 31 * result + lastActiveTime.hashCode()
        result = 31 * result + isBig.hashCode()
        return result
    }

    /**
     * Writes into the existing properties with set, so listeners bound to name, avatar and
     * hasUnreadMessages are kept and notified. id and bigLineNeededShowNotify stay as they are.
     */
    override fun assign(other: ProvidedSupportLineModel) {
        usersCount = other.usersCount
        potentialUsers = other.potentialUsers
        lastActiveTime = other.lastActiveTime
        isBig = other.isBig

        name.set(other.name.get())
        avatar.set(other.avatar.get())
        hasUnreadMessages.set(other.hasUnreadMessages.get())
    }
}
