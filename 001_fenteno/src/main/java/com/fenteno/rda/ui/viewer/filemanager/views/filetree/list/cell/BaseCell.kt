/*
 * Shared base for file-list table cells: each subclass owns one view holder, builds it in
 * performBinding, and the base shows it as the cell's graphic, clears it on empty rows and keeps
 * its size in step with the cell. Coroutines launched from a cell run on the JavaFX main
 * dispatcher.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.cell

import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.viewholder.BaseTableViewHolder
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.TableCell
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

abstract class BaseCell<S, T> : TableCell<S, T>(), CoroutineScope {

    init {
        // Graphic only, so the cell's own text is never drawn next to the view holder.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main

    abstract val viewHolder: BaseTableViewHolder

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        viewHolder.resize(width, height)
    }

    override fun layoutChildren() {
        super.layoutChildren()
        // Resizes only when widths differ, so unchanged layout passes cost nothing.
        if (viewHolder.width != width) viewHolder.resize(width, height)
    }

    override fun updateItem(item: T, empty: Boolean) {
        super.updateItem(item, empty)
        graphic = if (!empty && item != null) performBinding(item) else null
    }

    abstract fun performBinding(item: T): Node?

    fun onDestroy() {
        viewHolder.onDestroy()
    }

}
