/*
 * Shows each support line through one marked-line view that the cell reuses, and displays only
 * that graphic. Empty cells get a null graphic.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.cells

import com.fenteno.desktop.ui.stages.main.childs.lists.clients.cells.viewholders.BaseViewHolderMarkedLine
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.ProvidedSupportLineModel
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.layout.Region

class ProvidedSupportLineCell : ListCell<ProvidedSupportLineModel>() {
    private val viewLine = BaseViewHolderMarkedLine()

    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override fun updateItem(item: ProvidedSupportLineModel?, empty: Boolean) {
        super.updateItem(item, empty)

        this.graphic = item
            .takeUnless { empty || it == null }
            ?.let { bind(it) }
    }

    /**
     * Reads name and unread state once through get(). No listener is attached here, so later
     * changes show only when updateItem runs again.
     */
    fun bind(item: ProvidedSupportLineModel): Region {
        viewLine.setName(item.name.get())
        viewLine.setUnreaded(item.hasUnreadMessages.get())
        return viewLine
    }
}
