/*
 * Shows selected members in a JavaFX list. Each cell owns one ConferenceMemberViewHolder canvas,
 * refills it from the item in updateItem and shows it as the graphic only. Empty cells drop the
 * graphic, and resize passes the cell size to the canvas so its text clipping follows the cell's
 * width.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.cells

import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.cells.viewholder.ConferenceMemberViewHolder
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models.ConferenceSelectionMemberModel
import javafx.scene.canvas.Canvas
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

class SelectedMembersCell : ListCell<ConferenceSelectionMemberModel?>() {
    private var nowItem: ConferenceSelectionMemberModel? = null

    private val cell = ConferenceMemberViewHolder()

    init {
        this.contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override fun updateItem(
        item: ConferenceSelectionMemberModel?,
        empty: Boolean,
    ) {
        super.updateItem(item, empty)
        if (empty || item == null) {
            this.graphic = null
        } else {
            this.graphic = bindMember(item)
        }
        nowItem = item
    }

    override fun resize(
        width: Double,
        height: Double,
    ) {
        super.resize(width, height)
        // The view holder repaints on resize, so widening the cell redraws the row at its new
        // width.
        cell.resize(width, height)
    }

    private fun bindMember(item: ConferenceSelectionMemberModel): Canvas {
        cell.setModel(item)

        return cell
    }
}
