/*
 * Shows each contact filter as one reused BaseViewHolderMarkedLine with the filter's text and
 * unread marker. Empty or null cells get no graphic, so a recycled cell shows nothing stale.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.cells

import com.fenteno.desktop.chat.list.base.childs.clients.cells.viewholders.BaseViewHolderMarkedLine
import com.fenteno.desktop.chat.side.childs.models.ContactFilterModel

import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.layout.Region

class FilterContactsCell : ListCell<ContactFilterModel>() {
    private val viewLine = BaseViewHolderMarkedLine()

    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override fun updateItem(item: ContactFilterModel?, empty: Boolean) {
        super.updateItem(item, empty)

        if (!empty && item != null) {
            graphic = bind(item)
        } else {
            graphic = null
        }
    }

    fun bind(item: ContactFilterModel): Region {
        viewLine.setName(item.toString())
        // Reads the flag once; a later change shows only when the cell is updated again.
        viewLine.setUnreaded(item.hasUnreadMessages.get())

        return viewLine
    }

}
