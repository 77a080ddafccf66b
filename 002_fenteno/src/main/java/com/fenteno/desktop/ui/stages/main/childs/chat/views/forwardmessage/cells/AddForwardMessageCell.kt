/*
 * Renders each item of the forward-message tree by drawing into one of two reusable canvases,
 * either a selectable member row or a section header, and installing it as the cell's graphic.
 * updateItem hands non-empty items to performBinding, which picks a canvas by the model's runtime
 * type and yields no graphic for empty cells or other model types. resize and layoutChildren pass
 * the cell's size to both canvases and redraw them, so the active one always matches the cell
 * bounds. Header rows are made non-focusable and mouse-transparent, while member rows are made
 * focusable and clickable.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.cells

import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.cells.viewholders.AddForwardMessageViewHolder
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.cells.viewholders.HeaderSectionForwardMessageViewHolder
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.BaseForwardMessageMemberModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ClientForwardMessageSelectionModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ForwardMessageHeaderSectionModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ForwardMessageSelectionModel
import javafx.css.PseudoClass
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.control.ContentDisplay
import javafx.scene.control.TreeCell

class AddForwardMessageCell : TreeCell<BaseForwardMessageMemberModel>() {

    /**
     * Both canvases stay with the cell for its whole life and are rebound as the cell is reused
     * for different items; only one of them is the graphic at a time.
     */
    private val cell = AddForwardMessageViewHolder()
    private val header = HeaderSectionForwardMessageViewHolder()

    init {
        // GRAPHIC_ONLY shows just the canvas and suppresses the cell's default text.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }


    /**
     * Toggled from treeItem.isLeaf in updateItem so stylesheets can style leaf rows apart from
     * others.
     */
    val leaf = PseudoClass.getPseudoClass("leaf")

    override fun updateItem(item: BaseForwardMessageMemberModel?, empty: Boolean) {
        // The superclass call must come first so that item, empty and treeItem are current before
        // binding.
        super.updateItem(item, empty)

        var grapthics: Node? = null
        if (!empty && item != null) {
            pseudoClassStateChanged(leaf, treeItem.isLeaf)
            grapthics = performBinding(item)
        }
        // A null graphic for empty or unmatched items removes a canvas left over from an earlier
        // use of this cell.
        graphic = grapthics
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // Both canvases are sized even when only one is shown, so either can be swapped in without
        // a resize.
        header.resize(width, height)
        cell.resize(width, height)
    }

    override fun layoutChildren() {
        super.layoutChildren()
        // Redrawing after layout keeps the canvas contents in step with the size that resize just
        // set.
        header.draw()
        cell.draw()
    }

    private fun performBinding(item: BaseForwardMessageMemberModel): Node? {
        return when (item) {
            is ForwardMessageSelectionModel -> bindMember(item)
            is ForwardMessageHeaderSectionModel -> bindSection(item)
            else -> null
        }
    }

    private fun bindMember(item: ForwardMessageSelectionModel): Canvas {
        // The cell can switch between member and header items, so these flags must be set again on
        // every bind.
        isFocusTraversable = true
        isMouseTransparent = false

        prefHeight = AddForwardMessageViewHolder.CELL_HEIGHT
        cell.setModel(item)
        // setAvatar runs after setModel, so for client selections its key, avatar and letter
        // replace the ones setModel copied.
        if (item is ClientForwardMessageSelectionModel) {
            cell.setAvatar(item.clientId, item.avatar, item.name)
        }
        cell.draw()
        return cell
    }

    private fun bindSection(item: ForwardMessageHeaderSectionModel): Canvas {
        isFocusTraversable = false
        isMouseTransparent = true

        // A section without a title collapses to a thin separator line
        prefHeight = if (treeItem.value.name.isEmpty()) 1.0 else
            HeaderSectionForwardMessageViewHolder.CELL_HEIGHT
        header.setModel(item)
        header.draw()
        return header
    }

}
