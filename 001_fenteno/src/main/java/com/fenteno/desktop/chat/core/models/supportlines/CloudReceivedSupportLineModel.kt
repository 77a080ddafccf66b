/*
 * Wraps one cloud-received support-line entity as a list item. The id, title, avatar and subtitle
 * are read from the entity once, at construction. The pin always starts as null and the type is
 * fixed at CLOUD_LINE. Two cloud models are ordered by collated title, while compare places cloud
 * lines after every other type. Equality and hashing cover the stored fields. assign copies them
 * from another cloud model, including its pin.
 */
package com.fenteno.desktop.chat.core.models.supportlines

import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.chat.core.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.commonutils.compareWithCollator
import javafx.beans.property.SimpleBooleanProperty

class CloudReceivedSupportLineModel(val entity: CloudReceivedSupportLineEntity) :
    BaseSupportLineListItem(), Comparable<ISupportLineListItem> {

    override var id: String = entity.id
    override var title: String = entity.lineName
    override var avatar: String = entity.avatarSmall
    override var subtitle: String = entity.counterpartName
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)
    /**
     * Starts unset for every instance; only assign can give it a value.
     */
    override var pinPosition: Int? = null
    override var needMentionDog: Boolean = false

    override val ID: String
        get() = id

    override val type: IBaseSupportLineListItem.Type get() {
        return IBaseSupportLineListItem.Type.CLOUD_LINE
    }

    override val nameToFilter: String
        get() = title

    override fun compareTo(other: ISupportLineListItem): Int {
        // Every cloud model has the same type, so no type check is needed before comparing titles.
        return if (other is CloudReceivedSupportLineModel) {
            title.compareWithCollator(other.title)
        } else {
            super.compareTo(other)
        }
    }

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
     * The pin goes back to null here, because the constructor never reads it from the entity, even
     * if assign had set one.
     */
    override fun copy(): CloudReceivedSupportLineModel {
        return CloudReceivedSupportLineModel(
            entity = entity.copy()
        )
    }

    /**
     * Other item classes are ignored, and the entity itself is left untouched.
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
