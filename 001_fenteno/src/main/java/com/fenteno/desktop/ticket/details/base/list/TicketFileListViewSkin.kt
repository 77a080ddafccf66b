/*
 * Skin for TicketFileListView that listens for screen DPI changes from construction until dispose
 * and refreshes the list on each change. It also stops the timer of each cell.
 */
package com.fenteno.desktop.ticket.details.base.list

import com.fenteno.desktop.dpi.IDpiCheck
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import javafx.scene.control.skin.ListViewSkin

class TicketFileListViewSkin(
    val control: TicketFileListView,
    private val screenDpiChangeListener: IScreenDpiChangeListener
) : ListViewSkin<TicketFileModel>(control), IDpiCheck {

    init {
        screenDpiChangeListener.addListener(this)
    }

    fun stopAllAnimationTimeline() {
        // Fetches the virtual flow's cell for each item index and casts it to TicketFileCell.
        skinnable.items.forEachIndexed { index, _ ->
            (virtualFlow.getCell(index) as TicketFileCell).stopTimer()
        }
    }

    override fun onScreenDPIChange() {
        skinnable.refresh()
    }

    override fun dispose() {
        // Deregisters before disposing, so a disposed skin receives no further DPI callbacks.
        screenDpiChangeListener.removeListener(this)
        super.dispose()
    }
}
