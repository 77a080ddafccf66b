/*
 * Renders a provided support line as a list cell through one reused view holder that shows the
 * line's name and its unread marker; empty or null rows get no graphic.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.cells

import com.fenteno.desktop.chat.list.base.childs.clients.cells.viewholders.BaseViewHolderMarkedLine
import com.fenteno.desktop.chat.list.base.childs.clients.models.ProvidedSupportLineModel

import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.layout.Region

class ProvidedSupportLineCell : ListCell<ProvidedSupportLineModel>() {

    private val viewLine = BaseViewHolderMarkedLine()

    init {
        // Only the view holder graphic is displayed, never the cell's own text.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override fun updateItem(item: ProvidedSupportLineModel?, empty: Boolean) {
        super.updateItem(item, empty)
        graphic = if (!empty && item != null) bind(item) else null
    }

    fun bind(item: ProvidedSupportLineModel): Region {
        viewLine.setName(item.name.get())
        viewLine.setUnreaded(item.hasUnreadMessages.get())
        return viewLine
    }
}
