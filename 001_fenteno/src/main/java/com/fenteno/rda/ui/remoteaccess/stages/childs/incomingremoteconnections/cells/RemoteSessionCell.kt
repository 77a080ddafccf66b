/*
 * Shows each RemoteSessionModel in a list through one RemoteSessionViewHolder that the cell reuses
 * for every item it receives, displayed as graphic only.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.cells

import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.rda.core.data.models.RemoteSessionModel
import com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.cells.viewholder.RemoteSessionViewHolder
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

class RemoteSessionCell : ListCell<RemoteSessionModel>() {

    init {
        if(Constants.TRANSPARENT_WINDOW_SUPPORT) {
            styleClass.addAll(
                "list-cell-radius",
            )
        }

        contentDisplay = ContentDisplay.GRAPHIC_ONLY

    }

    private val cell = RemoteSessionViewHolder()

    override fun updateItem(item: RemoteSessionModel?, empty: Boolean) {
        super.updateItem(item, empty)
        // Handlers from the previous item are dropped first and are rebound only for a non-empty
        // item, so the holder of an empty cell stays unwired.
        cell.unbindListeners()
        this.graphic = if (!empty && item != null) {
            bindMember(item)
        } else {
            this.style = ""
            null
        }
    }

    private fun bindMember(item: RemoteSessionModel): Node {
        cell.bindListeners()
        cell.setModel(item)
        return cell
    }
}
