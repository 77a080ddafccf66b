/*
 * Wraps one advertising support-line entity as a list item. The id, title, avatar, subtitle and
 * pin are read from the entity once, at construction. The type is instead read from the entity
 * each time it is used. Equality and hashing use the stored fields plus that type. Ordering
 * compares titles only when both items are advertising models of the same type, and otherwise
 * falls back to the type-group order in compare. assign overwrites the stored fields from another
 * model of this class, and copy builds a fresh model from a copy of the entity.
 */
package com.fenteno.desktop.chat.core.models.supportlines

import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.chat.core.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.commonutils.compareWithCollator
import javafx.beans.property.SimpleBooleanProperty

class AdvertisingSupportLineModel(val entity: AdvertisingSupportLineEntity) :
    BaseSupportLineListItem(), Comparable<ISupportLineListItem> {

    override var id: String = entity.id
    override var title: String = entity.lineName
    override var avatar: String = entity.avatarSmall
    override var subtitle: String = entity.getCounterpartName()
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)
    override var pinPosition: Int? = entity.pinPosition
    override var needMentionDog: Boolean = false

    override val ID: String
        get() = id

    /**
     * Evaluated on every read, so a change to entity.inWaitingState changes this model's hashCode,
     * equals and ordering, even though the other fields keep their constructor values.
     */
    override val type: IBaseSupportLineListItem.Type get() {
        return if (entity.inWaitingState) {
            IBaseSupportLineListItem.Type.ADVERTISING_WAITING_LINE
        } else {
            IBaseSupportLineListItem.Type.ADVERTISING_LINE
        }
    }

    override val nameToFilter: String
        get() = title

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + type.hashCode()
        // A null pin adds 0, so an unpinned item hashes as if its pin contributed nothing.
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
        if (type != other.type) return false
        if (pinPosition != other.pinPosition) return false

        return true
    }

    override fun compareTo(other: ISupportLineListItem): Int {
        // For example, two non-waiting advertising lines are sorted by collated title. A waiting
        // line against a non-waiting one goes to compare, which puts the waiting line after the
        // plain one.
        return if ((other is AdvertisingSupportLineModel) && (type == other.type)) {
            title.compareWithCollator(other.title)
        } else {
            super.compareTo(other)
        }
    }

    /**
     * The new model re-reads every field from the copied entity, so values changed by assign are
     * not carried over.
     */
    override fun copy(): AdvertisingSupportLineModel {
        return AdvertisingSupportLineModel(
            entity = entity.copy()
        )
    }

    /**
     * Items of any other class are ignored without error. entity, redraw and needMentionDog stay
     * unchanged, so type still follows this model's own entity.
     */
    override fun assign(other: IBaseSupportLineListItem) {
        if (other is AdvertisingSupportLineModel) {
            id = other.id
            title = other.title
            subtitle = other.subtitle
            avatar = other.avatar
            pinPosition = other.pinPosition
        }
    }
}
