/*
 * Renders each row of the member-selection tree as one canvas graphic, choosing a member row or a
 * section header by the model's runtime type. updateItem binds the item to one of two canvases
 * that the cell owns and reuses. It also sets focus, mouse and height behaviour to suit the row
 * kind. resize and layoutChildren pass every size change and layout pass to both canvases, so the
 * canvas on display is repainted at the cell's current size.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.cells

import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.cells.viewholder.ConferenceAddMemberViewHolder
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.cells.viewholder.HeaderSectionViewHolder
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models.BaseConferenceListMemberModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models.ConferenceSelectionMemberModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models.HeaderSectionModel

import javafx.css.PseudoClass
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.control.ContentDisplay
import javafx.scene.control.TreeCell

class AddTreeMemberCell : TreeCell<BaseConferenceListMemberModel>() {
    val leaf: PseudoClass = PseudoClass.getPseudoClass("leaf")
    override fun updateItem(item: BaseConferenceListMemberModel?, empty: Boolean) {
        super.updateItem(item, empty)
        // Empty or null rows get no graphic, so a reused cell shows nothing from its previous
        // item.
        if (!empty && item != null) {
            // Exposes the tree item's leaf state to CSS as the leaf pseudo-class.
            pseudoClassStateChanged(leaf, treeItem.isLeaf)

            graphic = performBinding(item)
        } else
            graphic = null
    }

    /**
     * This canvas is shared by every member row the cell displays and is rebound rather than
     * recreated for each item.
     */
    private val cell = ConferenceAddMemberViewHolder()
    private val header = HeaderSectionViewHolder()

    private fun performBinding(item: BaseConferenceListMemberModel): Node? {
        // Any other model subtype yields a null graphic, which leaves the row blank.
        return (when (item) {
            is ConferenceSelectionMemberModel -> bindMember(item)
            is HeaderSectionModel -> bindSection(item)
            else -> null
        })
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        header.resize(width, height)
        cell.resize(width, height)
    }

    /**
     * Both canvases are redrawn on each layout pass, whether or not they are the current graphic.
     */
    override fun layoutChildren() {
        super.layoutChildren()
        header.draw()
        cell.draw()
    }

    private fun bindMember(item: ConferenceSelectionMemberModel): Canvas {
        // Member rows take focus and clicks, while section rows below are made unfocusable and
        // mouse-transparent.
        isFocusTraversable = true
        isMouseTransparent = false
        prefHeight = ConferenceAddMemberViewHolder.CELL_HEIGHT
        cell.setModel(item)
        cell.draw()
        return cell
    }

    private fun bindSection(item: HeaderSectionModel): Canvas {
        isFocusTraversable = false
        isMouseTransparent = true
        // A section without a name is only a small spacer
        prefHeight =
            (if (treeItem.value.name.isEmpty()) 14.0 else HeaderSectionViewHolder.CELL_HEIGHT)
        header.setModel(item)
        header.draw()
        return header
    }

    init {
        // Hides the cell's own text so only the canvas graphic shows.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }
}
