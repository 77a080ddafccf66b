/*
 * Draws each row of the member-selection tree as one of two reusable canvas view holders. A
 * ConferenceSelectionMemberModel becomes a focusable, clickable 64 px member row, and a
 * HeaderSectionModel becomes a non-interactive section header. Resizing and layout passes go to
 * both canvases, so whichever one is currently the graphic follows the cell size.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.cells

import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.cells.viewholder.ConferenceAddMemberViewHolder
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.cells.viewholder.HeaderSectionViewHolder
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models.BaseConferenceListMemberModel
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models.ConferenceSelectionMemberModel
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models.HeaderSectionModel
import javafx.css.PseudoClass
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.control.ContentDisplay
import javafx.scene.control.TreeCell

class AddTreeMemberCell : TreeCell<BaseConferenceListMemberModel>() {

    init {
        // Only the graphic is shown; the cell never renders text.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    /**
     * This is toggled on each update so CSS can style leaf rows apart from branch rows.
     */
    val leaf = PseudoClass.getPseudoClass("leaf")
    override fun updateItem(item: BaseConferenceListMemberModel?, empty: Boolean) {
        super.updateItem(item, empty)
        if (!empty && item != null) {
            pseudoClassStateChanged(leaf, treeItem.isLeaf)
            graphic = performBinding(item)
        } else {
            // Empty rows drop the graphic, but focus, mouse and height settings stay as the last
            // binding left them.
            this.graphic = null

        }
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // Both holders are sized even though only one is displayed, so switching item types needs
        // no extra resize.
        header.resize(width, height)
        cell.resize(width, height)
    }

    override fun layoutChildren() {
        super.layoutChildren()
        // Redrawing after layout keeps the canvas drawings in step with the cell's new size.
        header.draw()
        cell.draw()
    }

    /**
     * Each cell owns one holder of each kind and reuses it across items; binding only chooses
     * which one becomes the graphic.
     */
    private val cell = ConferenceAddMemberViewHolder()
    private val header = HeaderSectionViewHolder()

    private fun performBinding(item: BaseConferenceListMemberModel): Node? {
        // Any other model subtype leaves the row without a graphic.
        return when (item) {
            is ConferenceSelectionMemberModel -> bindMember(item)
            is HeaderSectionModel -> bindSection(item)
            else -> null
        }
    }

    private fun bindMember(item: ConferenceSelectionMemberModel): Canvas {
        isFocusTraversable = true
        isMouseTransparent = false
        prefHeight = 64.0
        cell.setModel(item)
        cell.draw()
        return cell
    }

    private fun bindSection(item: HeaderSectionModel): Canvas {
        isFocusTraversable = false
        isMouseTransparent = true
        // A section whose name is empty shrinks to a 14 px spacer; a named section gets 38 px.
        prefHeight = if (treeItem.value.name.isEmpty()) 14.0 else 38.0

        header.setModel(item)
        header.draw()
        return header
    }

}
