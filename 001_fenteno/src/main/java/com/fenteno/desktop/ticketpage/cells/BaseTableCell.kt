/*
 * Base for JavaFX table cells that render through a view holder node instead of text. updateItem
 * asks the subclass's performBinding for a node and installs it as the graphic, or clears the
 * graphic when the cell is empty or the item is null. resize and layoutChildren keep the view
 * holder sized to the cell and redraw it on each layout pass. A context-menu request first runs
 * the suspend callback in a coroutine on the Main dispatcher, then shows cellContextMenu.
 * Primary-button clicks and releases are forwarded only for non-empty cells whose view holder
 * carries a non-empty ticket id.
 */
package com.fenteno.desktop.ticketpage.cells

import com.fenteno.desktop.ticketpage.cells.viewholders.BaseTableViewHolder

import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ContextMenu
import javafx.scene.control.TableCell
import javafx.scene.input.ContextMenuEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch

abstract class BaseTableCell<S : Any, T : Any> : TableCell<S, T>(), CoroutineScope {
    abstract val viewHolder: BaseTableViewHolder

    /**
     * Coroutines launched from this cell run on the Main dispatcher, so the callback and the menu
     * display share that dispatcher.
     */
    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main

    var cellContextMenu: ContextMenu? = null

    var onCellContextMenuRequested: (suspend (item: T?) -> Unit)? = null
    var onMouseClicked: ((ticketId: String) -> Unit)? = null
    var onMouseReleased: (() -> Unit)? = null

    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY

        onContextMenuRequested = EventHandler { e: ContextMenuEvent ->
            if (this.isEmpty) {
                // Consuming the event on an empty cell stops it from being handled any further.
                e.consume()
            } else {
                onCellContextMenuRequested?.let { callback ->
                    launch {
                        callback.invoke(item)
                        // The menu is shown only after the callback returns, so the callback can
                        // fill or replace cellContextMenu first.
                        cellContextMenu?.show(viewHolder as Node, e.screenX, e.screenY)
                    }
                }
            }
        }

        setOnMouseClicked(EventHandler { e: MouseEvent ->
            if (e.button == MouseButton.PRIMARY && viewHolder.ticketId.isNotEmpty() && !isEmpty) {
                onMouseClicked?.invoke(viewHolder.ticketId)
            }
        })

        setOnMouseReleased(EventHandler { e: MouseEvent ->
            if (e.button == MouseButton.PRIMARY && viewHolder.ticketId.isNotEmpty() && !isEmpty) {
                onMouseReleased?.invoke()
            }
        })
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        viewHolder.resize(width, height)
    }

    override fun layoutChildren() {
        super.layoutChildren()

        // The resize happens only when the widths differ, so unchanged layout passes go straight
        // to the redraw.
        if (viewHolder.getWidth() != width) {
            viewHolder.resize(width, height)
        }

        viewHolder.draw()
    }

    override fun updateItem(item: T?, empty: Boolean) {
        super.updateItem(item, empty)
        graphic = if (empty.not() && item != null) performBinding(item) else null
    }

    abstract fun performBinding(item: T): Node?
}
