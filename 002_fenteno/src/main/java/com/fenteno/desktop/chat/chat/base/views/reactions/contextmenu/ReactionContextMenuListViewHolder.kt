/*
 * Shows who reacted as a fixed-width list of 44-pixel rows drawn by ReactionListCell. The list
 * grows with its item count up to 280 pixels and then scrolls. A primary click with a row selected
 * passes that row's userId to listItemAction.
 */
package com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.scene.control.ListView
import javafx.scene.input.MouseButton
import javafx.util.Callback
import kotlin.math.min

class ReactionContextMenuListViewHolder(
    reactionList: List<ReactionContextMenuModel>,
    listItemAction: ((String) -> Unit)? = null,
) : ListView<ReactionContextMenuModel>() {

    var listItems: ObservableList<ReactionContextMenuModel> = FXCollections.observableArrayList()

    init {
        minHeight = 44.0
        maxHeight = 280.0
        prefHeight = -1.0
        minWidth = 240.0
        maxWidth = 240.0
        prefWidth = 240.0
        fixedCellSize = 44.0
        cellFactory = Callback { ReactionListCell() }
        listItems.addAll(reactionList)
        // items is a sorted view of listItems in natural order. Add and remove through listItems,
        // because the sorted view itself cannot be changed directly.
        items = listItems.sorted()
        onMouseClicked = EventHandler { mouseEvent ->
            if (mouseEvent.button == MouseButton.PRIMARY) {
                if (listItemAction != null) {
                    val selectedItem = selectionModel.selectedItem
                    if (selectedItem != null) {
                        listItemAction.invoke(selectedItem.userId)
                    }
                }
            }
        }
    }

    override fun computePrefHeight(width: Double): Double {
        // Example: 3 items give 132; 7 items would need 308 and are capped at 280.
        return min(items.size * 44.0, 280.0)
    }

}
