/*
 * Shows each conference member in a JavaFX list as one canvas graphic, with the cell's text
 * suppressed. updateItem passes a non-empty item to bindMember, which loads a colleague or
 * business-contact model into the cell's single ConferenceMemberCanvasViewHolder and returns that
 * same canvas; an empty or null slot sets the graphic to null.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.cells

import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.cells.viewholders.ConferenceMemberCanvasViewHolder
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.models.ConferenceBusinessContactMemberModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.models.ConferenceColleagueMemberModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.models.ConferenceMemberModel

import javafx.scene.canvas.Canvas
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

class MemberCell : ListCell<ConferenceMemberModel?>() {
    private var nowItem: ConferenceMemberModel? = null

    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override fun updateItem(item: ConferenceMemberModel?, empty: Boolean) {
        super.updateItem(item, empty)
        graphic = if (!empty && item != null)
            bindMember(item)
        else
            null
        nowItem = item
    }

    /**
     * Created once per cell and reused as the cell is recycled, so each setModel call overwrites
     * the previous member's fields.
     */
    private val canvas = ConferenceMemberCanvasViewHolder()

    private fun bindMember(item: ConferenceMemberModel): Canvas {
        if (item is ConferenceColleagueMemberModel)
            canvas.setModel(item)
        else if (item is ConferenceBusinessContactMemberModel)
            canvas.setModel(item)
        return canvas
    }
}
