/*
 * Base for file-list table cells that draw each value through a reusable view-holder node shown as
 * graphic only. updateItem clears the graphic for empty or null rows and otherwise uses the node
 * returned by the subclass's performBinding. Resize and layout keep the holder's size matched to
 * the cell.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.cell

import com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.viewholder.BaseTableViewHolder
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.TableCell
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

abstract class BaseCell<S, T> : TableCell<S, T>(), CoroutineScope {
    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main

    abstract val viewHolder : BaseTableViewHolder

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        viewHolder.resize(width, height)
    }

    override fun layoutChildren() {
        super.layoutChildren()
        // Layout can change the cell width without a resize call, so the holder is resized here
        // whenever the widths differ.
        if (viewHolder.width != this.width) {
            viewHolder.resize(this.width, this.height)
        }
    }

    override fun updateItem(item: T?, empty: Boolean) {
        super.updateItem(item, empty)
        this.graphic = if (empty || item == null) null else performBinding(item)
    }

    abstract fun performBinding(item: T): Node?

    fun onDestroy() {
        viewHolder.onDestroy()
    }
}
