/*
 * Renders each reaction entry in a JavaFX list by setting one lazily created view holder, reused
 * on every update, as the cell's graphic.
 */
package com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu

import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

class ReactionListCell : ListCell<ReactionContextMenuModel>() {
    private var cellItem: ReactionContextMenuItemViewHolder? = null

    init {
        id = "reactionListCell"
        styleClass.add("reaction-list-cell")
        // Only the graphic is shown, so the holder is the whole cell content.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }


    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        this.graphic?.resize(width, height)
    }

    override fun updateItem(item: ReactionContextMenuModel?, empty: Boolean) {
        super.updateItem(item, empty)
        // Empty or null items clear the graphic so reused cells show nothing stale.
        val node: Node? = if (empty || item == null) {
            null
        } else {

            if (cellItem == null) cellItem = ReactionContextMenuItemViewHolder()
            cellItem?.setReactionModel(item)
            cellItem
        }
        graphic = node
    }
}
