/*
 * Shows each SelectColumnsModel as a SelectColumnCellViewHolder row and lets the user reorder rows
 * by drag and drop. The dragged item's string form goes on the dragboard. Target cells find the
 * model whose id equals that string, draw a border where it will land, and on drop move it within
 * the ListView's items. The source cell shows a dotted placeholder until drag-done rebuilds its
 * row.
 */
package com.fenteno.desktop.ticketpage.dialogs.selectcolumns

import com.fenteno.desktop.style.Colors
import javafx.scene.control.ListCell
import javafx.scene.input.ClipboardContent
import javafx.scene.input.DragEvent
import javafx.scene.input.Dragboard
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode
import javafx.scene.layout.Region

class SelectColumnsCell: ListCell<SelectColumnsModel>() {
    /**
     * Fixed row height, also read by the dialog controller to size the dialog.
     */
    val cellHeight: Double = 41.0
    private val dragOutPlaceholder: Region

    init {
        dragOutPlaceholder = Region()
        dragOutPlaceholder.minHeight = cellHeight
        dragOutPlaceholder.maxHeight = cellHeight
        dragOutPlaceholder.style = "-fx-border-style: dotted; -fx-border-radius: 4;"

        bindDragListeners()
    }

    /**
     * Keeps every cell cellHeight tall, whatever height the ListView offers.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(width, cellHeight)
    }

    private fun bindItem(item: SelectColumnsModel): SelectColumnCellViewHolder {
        val holder: SelectColumnCellViewHolder
        // numberColumn is forced visible with a locked switch, so it cannot be hidden.
        if (item.id == "numberColumn") {
            item.isVisible = true
            holder = SelectColumnCellViewHolder(item.title, true)
            holder.switch.stateProperty().set(true)
            holder.switch.disableProperty().set(true)
            holder.switch.enabledProperty().set(false)
            holder.switch.colorDisabledOn = Colors.GREEN_PALE
        } else {
            holder = SelectColumnCellViewHolder(item.title, item.isVisible)
            holder.switch.stateProperty().set(item.isVisible)
            // Writes the switch state back into the model.
            holder.switch.stateProperty().addListener { _, _, newValue ->
                item.isVisible = newValue
            }
        }

        return holder
    }

    override fun updateItem(item: SelectColumnsModel?, empty: Boolean) {
        super.updateItem(item, empty)

        this.graphic = if (empty || item == null) null else bindItem(item)
    }

    private fun bindDragListeners() {
        setOnDragDetected { event: MouseEvent ->
            if (item == null) {
                return@setOnDragDetected
            }

            // Targets match this string against model ids, so a move happens only when toString()
            // yields the id.
            val dragBoard: Dragboard = this.startDragAndDrop(TransferMode.MOVE)
            val content = ClipboardContent()
            content.putString(item.toString())

            // The drag image is a snapshot of the row, which is then swapped for the placeholder.
            val tmp = graphic
            tmp.style = "-fx-background-color: -color-white-light;"
            dragBoard.dragView = tmp.snapshot(null, null)

            graphic = dragOutPlaceholder
            dragBoard.setContent(content)
            event.consume()
        }

        setOnDragOver { event: DragEvent ->
            if (event.gestureSource != this && event.dragboard.hasString()) {
                event.acceptTransferModes(TransferMode.MOVE)
            }
            event.consume()
        }

        setOnDragEntered { event: DragEvent ->
            if (event.gestureSource != this && event.dragboard.hasString() && graphic != null) {
                val thisIndex = listView.items.indexOf(item)
                val draggingItemIndex = listView.items.firstOrNull { it.id == event.dragboard.string }?.let { listView.items.indexOf(it) } ?: -1

                // A bottom border means the dragged row lands below this one, and a top border
                // means above. Dragging index 1 over index 3 gives 3 >= 1, so a bottom border;
                // dragging index 4 over index 2 gives a top border. With no id match the index is
                // -1, so the bottom border is used.
                style = if (thisIndex >= draggingItemIndex) {
                    "-fx-border-width: 0 0 3 0;" +
                    "-fx-border-color:-color-white-light;" +
                    "-fx-border-insets: 0 0 -2 0;"
                } else {
                    "-fx-border-width: 3 0 0 0;" +
                    "-fx-border-color:-color-white-light;"
                }
            }
        }

        setOnDragExited { event: DragEvent ->
            if (event.gestureSource != this && event.dragboard.hasString() && graphic != null) {
                style = ""
            }
        }

        setOnDragDropped { event ->
            if (item == null) {
                return@setOnDragDropped
            }

            var success = false
            if (event.dragboard.hasString()) {
                val toBeDraggedItem = listView.items
                    .firstOrNull { column -> column.id ==  event.dragboard.string }
                if (toBeDraggedItem != null) {
                    // Moving
                    val thisIndex = listView.items.indexOf(item)
                    // thisIndex is read before removal: in [A,B,C,D], A dropped on C gives
                    // [B,C,A,D], and D dropped on B gives [A,D,B,C].
                    listView.items.remove(toBeDraggedItem)
                    listView.items.add(thisIndex, toBeDraggedItem)
                    success = true
                }
            }
            event.isDropCompleted = success
            event.consume()
        }

        // The holder is an HBox and so also a Region, so any Region graphic, the placeholder
        // included, is rebuilt for the current item.
        setOnDragDone { event ->
            if (item == null) {
                return@setOnDragDone
            }

            if (graphic is Region) {
                this.graphic = bindItem(item)
            }
            event.consume()
        }
    }
}
