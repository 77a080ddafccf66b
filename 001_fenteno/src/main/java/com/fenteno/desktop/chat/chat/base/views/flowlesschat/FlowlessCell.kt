/*
 * Base Flowless cell that keeps its current item alongside the shared list of items.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import javafx.collections.ObservableList
import javafx.scene.Node
import org.fxmisc.flowless.Cell

abstract class FlowlessCell<T, C : Node>(
    item: T,
    val items: ObservableList<T>,
) : Cell<T, C> {
    var item: T = item
        private set

    override fun updateItem(newItem: T?) {
        // A null update is ignored, so the cell keeps its previous item.
        if (newItem != null) {
            item = newItem
        }
    }
}
