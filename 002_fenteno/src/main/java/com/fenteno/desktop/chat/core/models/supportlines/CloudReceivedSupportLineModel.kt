/*
 * Wraps a cloud-received support-line entity as a list item whose type is always CLOUD_LINE. The
 * display fields are read from the entity once, at construction, and assign can later overwrite
 * them from another cloud item. Any two cloud items sort by title with the collator, and other
 * pairs use the base ordering. Equality and hashing use the same six values.
 */
package com.fenteno.desktop.chat.core.models.supportlines

import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.chat.core.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.commonutils.compareWithCollator

import javafx.beans.property.SimpleBooleanProperty

class CloudReceivedSupportLineModel(val entity: CloudReceivedSupportLineEntity) : BaseSupportLineListItem(),
    Comparable<ISupportLineListItem> {
    override var id: String = entity.id
    override var title: String = entity.lineName
    override var subtitle: String = entity.counterpartName
    override var avatar: String = entity.avatarSmall
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)
    /**
     * The entity gives no pin position, so this starts as null. Only assign can set it, by copying
     * it from another cloud item.
     */
    override var pinPosition: Int? = null
    override var needMentionDog: Boolean = false

    override fun getID(): String {
        return id
    }

    override fun getType(): Type {
        return Type.CLOUD_LINE
    }

    override fun getNameToFilter(): String {
        return title
    }

    override fun compareTo(other: ISupportLineListItem): Int {
        // No type or pin check is needed here, because every item of this class reports the same
        // type.
        if (other is CloudReceivedSupportLineModel) {
            return compareWithCollator(this.title, other.title)
        }
        return super.compareTo(other)
    }

    /**
     * The type term is the same for every instance, so only id, title, avatar, subtitle and pin
     * position separate the hashes.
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
        if (other !is CloudReceivedSupportLineModel) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (avatar != other.avatar) return false
        if (subtitle != other.subtitle) return false
        if (getType() != other.getType()) return false
        if (pinPosition != other.pinPosition) return false

        return true
    }

    override fun copy(): CloudReceivedSupportLineModel {
        // The copy is built from the entity, so a pin position or title set by assign is lost and
        // pinPosition is null again.
        return CloudReceivedSupportLineModel(entity.copy())
    }

    override fun assign(other: IBaseSupportLineListItem) {
        // Any other item type is ignored without error. The entity, redraw and needMentionDog stay
        // unchanged.
        if (other is CloudReceivedSupportLineModel) {
            this.id = other.id
            this.title = other.title
            this.subtitle = other.subtitle
            this.avatar = other.avatar
            this.pinPosition = other.pinPosition
        }
    }
}
