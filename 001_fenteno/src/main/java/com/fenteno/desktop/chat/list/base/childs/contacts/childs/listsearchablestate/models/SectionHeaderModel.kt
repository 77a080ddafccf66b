/*
 * Models a section header row placed among contact rows in the searchable list, carrying its label
 * text and the contact type it stands for. Equality and hash use only the title, so two headers
 * with the same title count as the same entry.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.models.ISectionHeader
import com.fenteno.desktop.chat.side.childs.models.BaseContactModel
import javafx.beans.property.SimpleBooleanProperty

class SectionHeaderModel(
    private val sectionText: String,
    private val sectionType: IContactModel.Type
) : BaseContactModel(sectionText), ISectionHeader, Comparable<IContactModel> {

    override var type: IContactModel.Type = sectionType
    override var phone: String? = null
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SectionHeaderModel) return false
        if (title != other.title) return false
        return true
    }

    /**
     * Uses only the title, matching equals, so equal headers hash alike.
     */
    override fun hashCode(): Int {
        return 31 * title.hashCode()
    }

    /**
     * A header sorts before any CloudBusinessContactSearchItem, and other contacts are ordered by
     * the base class.
     */
    override fun compareTo(other: IContactModel): Int {
        return when (other) {
            is CloudBusinessContactSearchItem -> -1
            else -> super.compareTo(other)
        }
    }

    /**
     * Both sort modes use the same rule, so header placement does not change with the chosen mode.
     */
    override fun compareByLastActivity(other: IContactModel): Int {
        return compareTo(other)
    }

    override fun compareByAlphabetically(other: IContactModel): Int {
        return compareTo(other)
    }

    /**
     * Only the constructor arguments carry over: type goes back to sectionType, phone to null and
     * redraw to a new false property.
     */
    override fun copy(): SectionHeaderModel {
        return SectionHeaderModel(
            sectionText = sectionText,
            sectionType = sectionType
        )
    }

    public override fun clone(): Any {
        return super.clone()
    }
}
