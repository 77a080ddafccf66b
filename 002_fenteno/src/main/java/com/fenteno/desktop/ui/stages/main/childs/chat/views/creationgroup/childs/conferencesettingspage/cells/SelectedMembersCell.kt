/*
 * A JavaFX list cell that draws each member through one reused ConferenceMemberViewHolder canvas.
 * updateItem loads the item into that canvas and sets it as the graphic, and resize passes the
 * cell size on so the canvas redraws at the new width.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.cells

import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.cells.viewholder.ConferenceMemberViewHolder
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models.ConferenceSelectionMemberModel

import javafx.scene.canvas.Canvas
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

class SelectedMembersCell : ListCell<ConferenceSelectionMemberModel>() {

    init {
        // Only the graphic is shown, so the canvas does all the drawing.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override fun updateItem(item: ConferenceSelectionMemberModel?, empty: Boolean) {
        super.updateItem(item, empty)
        // Empty or null items drop the graphic, so a recycled cell shows nothing.
        if(!empty && item != null){
            graphic = bindMember(item)
        }else{
            graphic = null
        }
        nowItem = item
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        cell.resize(width, height)
    }

    private val cell = ConferenceMemberViewHolder()

    private fun bindMember(item: ConferenceSelectionMemberModel): Canvas{
        cell.setModel(item)
        return cell
    }

    private var nowItem : ConferenceSelectionMemberModel? = null

}
