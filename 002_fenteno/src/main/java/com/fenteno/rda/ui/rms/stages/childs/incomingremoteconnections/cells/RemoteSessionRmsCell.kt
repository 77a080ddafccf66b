/*
 * A JavaFX list cell that shows each RemoteSessionModel through one RemoteSessionRmsViewHolder,
 * which it creates once and reuses for every item the cell displays. On each update it first
 * detaches the holder's mouse handlers. For a real item it then reattaches them and loads the
 * model. For an empty slot it clears the graphic and the inline style.
 */
package com.fenteno.rda.ui.rms.stages.childs.incomingremoteconnections.cells

import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.models.RemoteSessionModel
import com.fenteno.rda.ui.rms.stages.childs.incomingremoteconnections.cells.viewholder.RemoteSessionRmsViewHolder
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

class RemoteSessionRmsCell(remoteAccessType: RemoteAccessType) :
    ListCell<RemoteSessionModel>() {
    /**
     * A single holder per cell, created with the cell's access type. It is handed out again for
     * every item rather than rebuilt.
     */
    private val cell = RemoteSessionRmsViewHolder(remoteAccessType)

    init {
        if (Constants.TRANSPARENT_WINDOW_SUPPORT)
            this.styleClass.addAll("list-cell-radius")
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override fun updateItem(item: RemoteSessionModel?, empty: Boolean) {
        super.updateItem(item, empty)
        cell.unbindListeners()
        // The holder is returned at once, but setModel fills it on a later FX pulse. For a moment
        // the graphic can still show the previous item's values.
        graphic = if (item != null && !empty) {
            bindMember(item)
        } else {
            // Empty rows drop any inline style so a reused cell shows no leftover styling.
            style = ""
            null
        }
    }

    private fun bindMember(remoteAccess: RemoteSessionModel): Node {
        cell.bindListeners()
        cell.setModel(remoteAccess)

        return cell
    }
}
