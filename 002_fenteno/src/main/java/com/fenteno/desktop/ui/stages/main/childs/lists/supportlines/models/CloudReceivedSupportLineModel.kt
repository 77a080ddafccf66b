/*
 * Wraps a cloud-received support-line entity as a list item whose type is always CLOUD_LINE. id,
 * title, subtitle and avatar are copied from the entity once, at construction, and pinPosition
 * starts as null. Two cloud items are ordered by title, ignoring case; against any other item,
 * compare places the cloud item after every other type. equals and hashCode use the displayed
 * fields, copy rebuilds from a copied entity, and assign takes over another cloud item's displayed
 * fields.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models

import com.fenteno.desktop.domain.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import javafx.beans.property.SimpleBooleanProperty

class CloudReceivedSupportLineModel(val entity: CloudReceivedSupportLineEntity) :
    BaseSupportLineListItem(),
    Comparable<ISupportLineListItem> {
    override val ID: String
        get() {
            return id
        }

    override var id: String = entity.id
    override var title: String = entity.lineName
    override var subtitle: String = entity.counterpartName
    override var avatar: String = entity.avatarSmall
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)
    /**
     * This starts as null rather than coming from the entity; it changes only if assign copies a
     * non-null value from another cloud item.
     */
    override var pinPosition: Int? = null

    override val type: IBaseSupportLineListItem.Type
        get() = IBaseSupportLineListItem.Type.CLOUD_LINE

    override fun getNameToFilter(): String {
        return title
    }

    override fun compareTo(other: ISupportLineListItem): Int {
        // The type is fixed, so no type check is needed here; for example, "alpha" sorts before
        // "Beta".
        if ( other is CloudReceivedSupportLineModel) {
            return title.compareTo(other.title, true)
        } else {
            return super.compareTo(other)
        }
    }

    /**
     * This uses the same fields, in the same order, as equals, so equal items hash alike; a null
     * pinPosition contributes 0.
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
        if (other !is CloudReceivedSupportLineModel) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (avatar != other.avatar) return false
        if (subtitle != other.subtitle) return false
        if (type != other.type) return false
        if (pinPosition != other.pinPosition) return false

        return true
    }



    /**
     * The copy takes its values from the entity, so anything assign set on this item is not
     * carried over.
     */
    override fun copy(): CloudReceivedSupportLineModel {
        return CloudReceivedSupportLineModel(entity.copy())
    }

    /**
     * Items of any other class are ignored, and the entity keeps its original values.
     */
    override fun assign(other: IBaseSupportLineListItem) {
        if (other is CloudReceivedSupportLineModel) {
            id = other.id
            title = other.title
            subtitle = other.subtitle
            avatar = other.avatar
            pinPosition = other.pinPosition
        }
    }
}
