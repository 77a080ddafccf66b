/*
 * Renders a ContactFilterModel inside the filter combo box as a single reused marked line. Each
 * cell keeps one view line and refills it whenever JavaFX reassigns the cell.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.cells

import com.fenteno.desktop.ui.stages.main.childs.lists.clients.cells.viewholders.BaseViewHolderMarkedLine
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.models.ContactFilterModel

import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.layout.Region

class FilterContactsCell : ListCell<ContactFilterModel>() {
    private val viewLine = BaseViewHolderMarkedLine()

    init {
        // Shows only the graphic, so the cell's own text never appears next to the marked line.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override fun updateItem(item: ContactFilterModel?, empty: Boolean) {
        super.updateItem(item, empty)
        if (!empty && item != null) {
            graphic = bind(item)
        } else {
            // Recycled cells can become empty, and clearing the graphic keeps the previous filter
            // from staying visible.
            graphic = null
        }
    }

    fun bind(item: ContactFilterModel): Region {
        viewLine.name = item.toString()
        // Reads the unread flag once, so the mark changes only on the next updateItem call.
        viewLine.isUnreaded = item.hasUnreadMessages.value
        return viewLine
    }
}
