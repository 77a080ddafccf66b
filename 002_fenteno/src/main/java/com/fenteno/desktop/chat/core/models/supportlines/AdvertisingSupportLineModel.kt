/*
 * Wraps an advertising support-line entity as a list item. The display fields are read from the
 * entity once, at construction. The type is read from the entity's waiting flag on every call, and
 * ordering, equality and hashing all depend on it. Advertising items of the same type sort by
 * title; all other pairs use the base ordering.
 */
package com.fenteno.desktop.chat.core.models.supportlines

import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.chat.core.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.commonutils.compareWithCollator

import javafx.beans.property.SimpleBooleanProperty

class AdvertisingSupportLineModel(val entity: AdvertisingSupportLineEntity) : BaseSupportLineListItem(),
    Comparable<ISupportLineListItem> {
    override var id: String = entity.id
    override var title: String = entity.lineName
    override var subtitle: String = entity.counterpartName
    override var avatar: String = entity.avatarSmall
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)
    override var pinPosition: Int? = entity.pinPosition
    override var needMentionDog: Boolean = false

    override fun getID(): String {
        return id
    }

    override fun getType(): Type {
        // Because this reads the entity and not a field, assign cannot change it, and two items
        // with equal fields can still differ in type.
        return if (entity.inWaitingState) Type.ADVERTISING_WAITING_LINE
        else Type.ADVERTISING_LINE
    }

    override fun getNameToFilter(): String {
        return title
    }

    override fun compareTo(other: ISupportLineListItem): Int {
        // A waiting and a non-waiting advertising item fall through to the base ordering rather
        // than being compared by title.
        if (other is AdvertisingSupportLineModel && getType() == other.getType()) {
            return compareWithCollator(this.title, other.title)
        }
        return super.compareTo(other)
    }

    /**
     * Uses the same six values as equals, so redraw and needMentionDog never affect hashing or
     * equality.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + getType().hashCode()
        result = 31 * result + (pinPosition?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdvertisingSupportLineModel) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (avatar != other.avatar) return false
        if (subtitle != other.subtitle) return false
        if (getType() != other.getType()) return false
        if (pinPosition != other.pinPosition) return false

        return true
    }

    override fun copy(): AdvertisingSupportLineModel {
        // The copy is built from the entity, so values set by assign are replaced by the entity's
        // own.
        return AdvertisingSupportLineModel(entity.copy())
    }

    override fun assign(other: IBaseSupportLineListItem) {
        // Any other item type is ignored without error. The entity, redraw and needMentionDog stay
        // unchanged.
        if (other is AdvertisingSupportLineModel) {
            this.id = other.id
            this.title = other.title
            this.subtitle = other.subtitle
            this.avatar = other.avatar
            this.pinPosition = other.pinPosition
        }
    }
}
