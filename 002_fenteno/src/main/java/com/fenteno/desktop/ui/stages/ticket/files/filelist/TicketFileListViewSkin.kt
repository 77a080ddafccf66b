/*
 * A ListView skin that registers with WindowsDpiCheck when created and unregisters on dispose. It
 * refreshes the list whenever the screen DPI changes, so the cells are rebuilt.
 */
package com.fenteno.desktop.ui.stages.ticket.files.filelist

import com.fenteno.desktop.base.ui.utils.dpicheck.IDpiCheck
import com.fenteno.desktop.base.ui.utils.dpicheck.WindowsDpiCheck
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import javafx.scene.control.skin.ListViewSkin

class TicketFileListViewSkin(val control: TicketFileListView)
    : ListViewSkin<TicketFileModel>(control), IDpiCheck {

    init {
        WindowsDpiCheck.addListener(this)
    }

    fun stopAllAnimationTimeline() {
        // Visits every item index, asks the virtual flow for that index's cell, and stops the
        // cell's timer.
        skinnable.items.forEachIndexed { index, _ ->
            (virtualFlow.getCell(index) as TicketFileCell).apply {
                stopTimer()
            }
        }
    }

    override fun onScreenDPIChange() {
        skinnable.refresh()
    }

    override fun dispose() {
        WindowsDpiCheck.removeListener(this)
        super.dispose()
    }
}
