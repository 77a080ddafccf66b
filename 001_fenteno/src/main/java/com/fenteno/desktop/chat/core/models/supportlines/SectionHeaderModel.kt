/*
 * Represents a heading in the support line list that carries only its text and the list type it
 * heads. Its ID, title and filter name all come from that text. Equality and hashing use only the
 * title, so two headers with the same text are equal whatever their type.
 */
package com.fenteno.desktop.chat.core.models.supportlines

import com.fenteno.desktop.chat.core.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.ISectionHeader

import javafx.beans.property.SimpleBooleanProperty

class SectionHeaderModel(
    private val sectionText: String,
    private val sectionType: IBaseSupportLineListItem.Type
) : ISupportLineListItem, ISectionHeader, Comparable<ISupportLineListItem> {

    override var id: String = sectionText
    override val title: String = sectionText
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)
    override var pinPosition: Int? = null
    override var needMentionDog: Boolean = false

    override val ID get() = sectionText

    override val type: IBaseSupportLineListItem.Type get() = sectionType

    override val nameToFilter get() = sectionText

    override fun compareTo(other: ISupportLineListItem): Int {
        // Returns the result of compare unless it is 0, in which case it returns -1. A header
        // therefore never reports itself equal to the item it is compared with, and on a tie it
        // sorts before that item.
        return compare(this, other).takeIf { it != 0 } ?: -1
    }

    override fun copy(): SectionHeaderModel {
        return SectionHeaderModel(sectionText, sectionType)
    }

    override fun assign(other: IBaseSupportLineListItem) {

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SectionHeaderModel) return false

        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * title.hashCode()
    }
}
