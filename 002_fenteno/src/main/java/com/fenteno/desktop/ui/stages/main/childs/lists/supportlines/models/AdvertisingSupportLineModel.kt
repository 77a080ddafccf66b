/*
 * Wraps an advertising support-line entity as a list item. id, title, subtitle, avatar and
 * pinPosition are copied from the entity once, at construction, while type is read from the
 * entity's waiting flag on every access. Two advertising items of the same type are ordered by
 * title, ignoring case; any other pair falls back to the type ranking in compare. equals and
 * hashCode use the displayed fields, copy rebuilds from a copied entity, and assign takes over
 * another advertising item's displayed fields.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models

import com.fenteno.desktop.domain.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import javafx.beans.property.SimpleBooleanProperty

class AdvertisingSupportLineModel(val entity: AdvertisingSupportLineEntity) :
    BaseSupportLineListItem(),
    Comparable<ISupportLineListItem> {
    /**
     * ID reads the mutable id, so it changes whenever assign replaces id.
     */
    override val ID: String
        get() {
            return id
        }

    /**
     * These fields are set from the entity only once, so later changes to the entity's fields do
     * not reach them; only assign updates them afterwards.
     */
    override var id: String = entity.id
    override var title: String = entity.lineName
    override var subtitle: String = entity.counterpartName
    override var avatar: String = entity.avatarSmall
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)
    override var pinPosition: Int? = entity.pinPosition
    /**
     * This is recomputed on each read and is never copied, so assign cannot change it; it always
     * follows this item's own entity.
     */
    override val type: IBaseSupportLineListItem.Type
        get() = if (entity.inWaitingState) {
            IBaseSupportLineListItem.Type.ADVERTISING_WAITING_LINE
        } else {
            IBaseSupportLineListItem.Type.ADVERTISING_LINE
        }

    override fun compareTo(other: ISupportLineListItem): Int {
        // For example, two ADVERTISING_LINE items titled "beta" and "Alpha" put "Alpha" first,
        // while a waiting line against a plain one goes to compare, which puts ADVERTISING_LINE
        // first.
        if ( other is AdvertisingSupportLineModel && type == other.type) {
            return title.compareTo(other.title, true)
        } else {
            return super.compareTo(other)
        }
    }

    override fun getNameToFilter(): String {
        return title
    }


    /**
     * This hashes the same six fields that equals compares, so equal items get equal hashes;
     * redraw and entity are left out of both.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + type.hashCode()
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

    /**
     * The copy is built from the entity, so values that assign set on this item are not carried
     * into it.
     */
    override fun copy(): AdvertisingSupportLineModel {
        return AdvertisingSupportLineModel(entity.copy())
    }

    /**
     * An item of any other class is ignored without error, and entity and redraw are left
     * unchanged.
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
