/*
 * Represents a section header row inside the searchable contacts list, built from a display text
 * and a contact type. Equality and hashing use only the title. The header sorts before
 * CloudBusinessContactSearchItem rows, and the base class orders it against any other row. The
 * copy method rebuilds a header from the original constructor arguments only.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.ui.stages.main.childs.lists.base.models.ISectionHeader
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.models.BaseContactModel
import javafx.beans.property.SimpleBooleanProperty

class SectionHeaderModel(
    private val sectionText: String,
    private val sectionType: IContactModel.Type,
) : BaseContactModel(sectionText), ISectionHeader, Comparable<IContactModel> {

    /**
     * The type is writable, but it starts out as the constructor's sectionType.
     */
    override var type: IContactModel.Type = sectionType
    override var phone: String? = null

    /**
     * A new header starts with redraw set to false.
     */
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another SectionHeaderModel can be equal to a header.
        if (other !is SectionHeaderModel) return false

        // Two headers with the same title but different types count as equal.
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is based only on the title, which keeps it consistent with equals.
        return 31 * title.hashCode()
    }

    override fun compareTo(other: IContactModel): Int {
        return when (other) {
            is CloudBusinessContactSearchItem -> -1
            else -> super.compareTo(other)
        }
    }

    /**
     * The copy takes sectionType from the constructor argument, so a type changed later is not
     * carried over. redraw also starts fresh at false and phone at null.
     */
    override fun copy(): SectionHeaderModel {

        val sectionHeaderModel = SectionHeaderModel(
            sectionText = sectionText,
            sectionType = sectionType
        )

        return sectionHeaderModel
    }

    public override fun clone(): Any {
        return super.clone()
    }
}
