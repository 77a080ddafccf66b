/*
 * Models a section header row in the support line list, identified wholly by its text and tagged
 * with a section type. It carries no pin and no per-item state, so copy simply rebuilds it from
 * the constructor arguments and assign has nothing to transfer.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models

import com.fenteno.desktop.ui.stages.main.childs.lists.base.models.ISectionHeader
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import javafx.beans.property.SimpleBooleanProperty

class SectionHeaderModel(val sectionText: String, val sectionType: IBaseSupportLineListItem.Type) : ISupportLineListItem,
    ISectionHeader, Comparable<ISupportLineListItem> {
    override val ID: String = sectionText
    override val type = sectionType
    override var id: String = sectionText
    override val title: String = sectionText
    override val nameToFilter: String = sectionText
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)
    override var pinPosition: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SectionHeaderModel) return false

        // Only the title, which always equals sectionText, decides equality; sectionType is not
        // compared.
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * title.hashCode()
    }

    override fun compareTo(other: ISupportLineListItem): Int {
         // A zero result from compare is turned into -1, so a header never reports itself equal to
         // any item, itself included.
         var result = compare(this, other)
         return if (result != 0) result else -1
    }

    override fun copy(): SectionHeaderModel {
        return SectionHeaderModel(sectionText, sectionType)
    }

    override fun assign(other: IBaseSupportLineListItem) {
    }

}
