/*
 * A generic JavaFX list cell that draws each item through the subclass's performBinding and routes
 * context-menu and drag-and-drop events to callbacks and overridable hooks. File drops from
 * outside are accepted as COPY through onCheckDragDropAccept and onDragDropped. Reordering inside
 * the list is switched on by allowInternalDragAndDrop and uses MOVE plus the shared companion
 * field currentlyDraggedItem, which onDragDetected sets and the drop or drag-done handlers clear.
 * By default the hooks refuse every drag and drop target and do nothing, so subclasses must
 * override them to allow internal moves.
 */
package com.fenteno.desktop.chat.list.base.cells

import com.fenteno.desktop.base.ui.utils.checkAcceptSendFiles
import com.fenteno.desktop.chat.core.models.ISectionHeader
import com.fenteno.desktop.chat.list.base.cells.viewholders.CellSectionViewHolder
import com.fenteno.desktop.chat.list.base.cells.viewholders.CellViewHolder
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.style.Colors
import java.io.File
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ContextMenu
import javafx.scene.control.ListCell
import javafx.scene.input.ClipboardContent
import javafx.scene.input.DragEvent
import javafx.scene.input.TransferMode
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.CornerRadii
import kotlin.math.round
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch

abstract class BaseCell<T>(
    context: IApplicationContext,
) : ListCell<T>(), CoroutineScope {

    /**
     * Coroutines launched from the cell, such as the context-menu builder, are dispatched on the
     * main dispatcher.
     */
    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main

    protected open val viewContact: CellViewHolder = CellViewHolder(context)
    protected val viewSection: CellSectionViewHolder = CellSectionViewHolder("")

    internal var onCellContextMenuRequested: ((T) -> ContextMenu?)? = null
    internal var onCheckDragDropAccept: ((T) -> Boolean)? = null
    var onDragDropped: ((T, List<File>) -> Unit)? = null
    internal var onItemDragEnter: ((T) -> Unit)? = null

    protected open val allowInternalDragAndDrop: Boolean = false

    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
        isFocusTraversable = false
        // An empty cell swallows the request and hides any open menu; otherwise the callback
        // builds the menu inside a coroutine, and a null result simply shows nothing.
        onContextMenuRequested = EventHandler { event ->
            if (isEmpty) {
                event.consume()
                contextMenu?.hide()
            } else onCellContextMenuRequested?.let { callback ->
                launch {
                    val contextMenu = callback(item)
                    contextMenu?.show(viewContact, event.screenX, event.screenY)
                }
            }
        }

        // A drag starts only when internal moves are enabled, the cell holds an item and the
        // subclass marks it draggable; a snapshot of the cell becomes the drag image.
        onDragDetected = EventHandler { event ->
            if (!allowInternalDragAndDrop || item == null || !isDraggable(item)) return@EventHandler

            val dragBoard = startDragAndDrop(TransferMode.MOVE)
            val content = ClipboardContent().apply { putString("") }
            dragBoard.setContent(content)

            val snapshot = snapshot(null, null)
            dragBoard.dragView = snapshot

            // Kept in the companion object because the drop target is a different cell instance
            // that must read the dragged item in its own handlers.
            currentlyDraggedItem = item

            onInternalDragStarted(item)

            event.consume()
        }

        onDragOver = EventHandler { event ->
            if (allowInternalDragAndDrop) {
                val draggedItem = currentlyDraggedItem as T?
                if (draggedItem != null && item != null && draggedItem != item) {
                    if (isValidDropTarget(draggedItem, item)) {
                        background = Background(
                            BackgroundFill(
                                Colors.BLUE_LIGHT,
                                CornerRadii(0.0),
                                Insets.EMPTY
                            )
                        )
                        event.acceptTransferModes(TransferMode.MOVE)
                        event.consume()
                        return@EventHandler
                    }
                }
            }

            onCellDragOver(event)
            event.consume()
        }

        setOnDragDropped(EventHandler<DragEvent> { event ->
            if (allowInternalDragAndDrop) {
                val draggedItem = currentlyDraggedItem as T?
                val targetItem = item
                // Cleared before the validity check, so a rejected internal drop also leaves no
                // stale dragged item.
                currentlyDraggedItem = null

                if (draggedItem != null && targetItem != null && isValidDropTarget(draggedItem, targetItem)) {
                    onInternalDragDropped(draggedItem, targetItem)
                    event.isDropCompleted = true
                    event.consume()
                    return@EventHandler
                }
            }

            // Reached for external drags and for internal drops that were invalid or had no item.
            onCellDragDropped(event)
        })

        // Removes the highlight applied by onDragEntered or onDragOver.
        onDragExited = EventHandler { event ->
            background = Background.EMPTY
            setHover(false)
            event.consume()
        }

        // Runs on the source cell after the gesture ends, so the shared field is cleared even when
        // the drop never reached a cell.
        onDragDone = EventHandler { event ->
            if (allowInternalDragAndDrop) {
                currentlyDraggedItem = null
                onInternalDragDone()
            }
            event.consume()
        }

        // The highlight is applied on entry whether or not the drag will be accepted, and the
        // callback receives the item, which is null for an empty cell.
        onDragEntered = EventHandler {
            background = Background(
                BackgroundFill(
                    Colors.BLUE_LIGHT,
                    CornerRadii(0.0),
                    Insets.EMPTY
                )
            )

            onItemDragEnter?.invoke(item)
        }
    }

    fun getOnCellContextMenuRequested(): ((T) -> ContextMenu?)? = onCellContextMenuRequested

    fun setOnCellContextMenuRequested(onCellContextMenuRequested: ((T) -> ContextMenu?)?) {
        this.onCellContextMenuRequested = onCellContextMenuRequested
    }

    fun getOnCheckDragDropAccept(): ((T) -> Boolean)? = onCheckDragDropAccept

    fun setOnCheckDragDropAccept(onCheckDragDropAccept: ((T) -> Boolean)?) {
        this.onCheckDragDropAccept = onCheckDragDropAccept
    }

    fun getOnItemDragEnter(): ((T) -> Unit)? = onItemDragEnter

    fun setOnItemDragEnter(onItemDragEnter: ((T) -> Unit)?) {
        this.onItemDragEnter = onItemDragEnter
    }

    protected open fun isDraggable(item: T): Boolean = false

    protected open fun isValidDropTarget(draggedItem: T, targetItem: T): Boolean = false

    protected open fun onInternalDragDropped(draggedItem: T, targetItem: T) { }

    protected open fun onInternalDragStarted(item: T) { }

    protected open fun onInternalDragDone() { }

    /**
     * COPY is accepted only when the cell has an item, the accept callback returns true for it,
     * and checkAcceptSendFiles approves the event.
     */
    protected fun onCellDragOver(event: DragEvent) {
        if (item != null &&
            onCheckDragDropAccept?.invoke(item) == true &&
            checkAcceptSendFiles(event)
        ) {
            event.acceptTransferModes(TransferMode.COPY)
        }
    }

    /**
     * The drop is marked complete even when no onDragDropped callback is set.
     */
    protected fun onCellDragDropped(event: DragEvent) {
        val dragBoard = event.dragboard
        onDragDropped?.invoke(item, dragBoard.files)
        event.isDropCompleted = true
        event.consume()
    }

    override fun updateItem(item: T, empty: Boolean) {
        super.updateItem(item, empty)

        // When the cell becomes empty, a CellWithLastMessage subclass unbinds its typing label
        // before the graphic is cleared.
        graphic = if (empty || item == null) {
            (this as? CellWithLastMessage)?.unbindAnimatedTypingLabel()
            null
        } else {
            performBinding(item)
        }

        // Recomputed on every update because the neighbouring items can change as the list
        // changes.
        viewContact.isLastInList = isLastInList()
    }

    override fun resize(width: Double, height: Double) {
        // Sizes are rounded to whole pixels, so 120.4 by 55.6 becomes 120.0 by 56.0, and both view
        // holders get the same size.
        val w = round(width)
        val h = round(height)
        super.resize(w, h)
        viewSection.resize(w, h)
        viewContact.resize(w, h)
    }

    abstract fun performBinding(item: T): Node?

    fun isLastInList(): Boolean {
        // For items [A, Header, B], A counts as last because the next element is a section header,
        // and B counts as last because it ends the list; indexOf picks the first equal element
        // when there are duplicates, and an empty list returns true.
        if (listView.items.isNotEmpty()) {
            val isLast = listView.items.last() == item
            val elementIndex = listView.items.indexOf(item)
            val nextElement = listView.items.getOrNull(elementIndex + 1)
            val isNextElementSectionHeader = nextElement is ISectionHeader

            return isLast || isNextElementSectionHeader
        } else return true
    }

    /**
     * One static slot is shared by every BaseCell instance, whatever its item type.
     */
    companion object {
        // Item being dragged internally, shared by all cells
        var currentlyDraggedItem: Any? = null
    }
}
