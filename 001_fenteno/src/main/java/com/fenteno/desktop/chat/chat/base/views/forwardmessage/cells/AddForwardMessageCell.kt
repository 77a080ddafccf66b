/*
 * Draws one row of a forward-message tree as either a selectable member or an inert section
 * header. The cell owns one canvas holder of each kind, and updateItem picks one as the graphic by
 * model type. Empty rows get no graphic, and resize and layout are passed on to both holders.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.cells

import com.fenteno.desktop.chat.chat.base.views.forwardmessage.cells.viewholders.AddForwardMessageViewHolder
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.cells.viewholders.HeaderSectionForwardMessageViewHolder
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.BaseForwardMessageMemberModel
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ClientForwardMessageSelectionModel
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageHeaderSectionModel
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageSelectionModel

import javafx.css.PseudoClass
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.control.ContentDisplay
import javafx.scene.control.TreeCell

class AddForwardMessageCell: TreeCell<BaseForwardMessageMemberModel>() {

    init {
        // Hides the cell's text, so the row shows only the canvas set as its graphic.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    /**
     * Toggled for each non-empty row in updateItem so stylesheets can tell leaf rows from rows
     * with children.
     */
    val leaf: PseudoClass = PseudoClass.getPseudoClass("leaf")

    override fun updateItem(item: BaseForwardMessageMemberModel?, empty: Boolean) {
        super.updateItem(item, empty)
        graphic = if (empty || item == null) {
            null
        } else {
            pseudoClassStateChanged(leaf, treeItem.isLeaf)
            performBinding(item)
        }
    }

    /**
     * Created once per cell and reused for every item it shows; each bind replaces the holder's
     * model and redraws it.
     */
    private val cell = AddForwardMessageViewHolder()
    private val header = HeaderSectionForwardMessageViewHolder()

    /**
     * Both holders are resized, whether shown or not, so either one matches the cell once
     * updateItem picks it.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)

        header.resize(width, height)
        cell.resize(width, height)
    }

    override fun layoutChildren() {
        super.layoutChildren()

        header.draw()
        cell.draw()
    }

    /**
     * An unknown model subtype yields a null graphic, which leaves the row blank.
     */
    private fun performBinding(item: BaseForwardMessageMemberModel): Node? = when (item) {
        is ForwardMessageSelectionModel -> bindMember(item)
        is ForwardMessageHeaderSectionModel -> bindSection(item)
        else -> null
    }

    private fun bindMember(item: ForwardMessageSelectionModel): Canvas {
        // Member rows accept focus and mouse input and use a fixed preferred height of 64.
        isFocusTraversable = true
        isMouseTransparent = false
        this.prefHeight = 64.0
        cell.setModel(item)

        if (item is ClientForwardMessageSelectionModel) {
            cell.setAvatar(item.clientId, item.avatar, item.name)
        }

        cell.draw()

        return cell
    }

    private fun bindSection(item: ForwardMessageHeaderSectionModel): Canvas {
        // Headers are skipped by focus traversal, and mouse events pass through them.
        isFocusTraversable = false
        isMouseTransparent = true
        // A section without a title collapses to a thin separator
        this.prefHeight = if (treeItem.value.name.isEmpty()) {
            1.0
        } else {
            41.0
        }

        header.setModel(item)
        header.draw()

        return header
    }
}
