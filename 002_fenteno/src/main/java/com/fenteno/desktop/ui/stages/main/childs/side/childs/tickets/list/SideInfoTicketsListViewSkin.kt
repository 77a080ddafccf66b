/*
 * Skin for the ticket list that replaces the virtual flow's wheel handling with scrolling by
 * pixels. It calls the control's load-more callback when scrolling settles with the last visible
 * cell near the end of the items. On DPI changes it refreshes the control. It registers with
 * WindowsDpiCheck in init and unregisters in dispose.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.list

import com.fenteno.desktop.base.ui.utils.dpicheck.IDpiCheck
import com.fenteno.desktop.base.ui.utils.dpicheck.WindowsDpiCheck
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.model.BaseTicketModel
import java.time.Duration
import javafx.event.EventHandler
import javafx.scene.control.skin.ListViewSkin
import javafx.scene.input.ScrollEvent
import org.reactfx.EventStreams

class SideInfoTicketsListViewSkin(val control: SideInfoTicketsListView) : ListViewSkin<BaseTicketModel>(control),
    IDpiCheck {

    private val scrollEventHandler = EventHandler<ScrollEvent> { event ->
        event.consume()
        // Consuming the event in a filter stops the flow's own handlers from also scrolling.
        // Negating deltaY makes a positive wheel delta move the view toward the top.
        virtualFlow.scrollPixels(-event.deltaY)
    }

    init {

        WindowsDpiCheck.addListener(this)

        virtualFlow.addEventFilter(ScrollEvent.SCROLL, scrollEventHandler)

        // Ask for more items once scrolling settles near the end of the list
        val stream = EventStreams.valuesOf(virtualFlow.positionProperty())
            .successionEnds(Duration.ofMillis(15))
        // This fires only after the position has stayed unchanged for 15 ms, so a fling gives one
        // check rather than one per frame.
        stream.subscribe {
            val lastVisibleCell = virtualFlow.lastVisibleCell
            if (lastVisibleCell != null) {
                val items = this.skinnable.items
                // For example, with 100 items and the last visible index at 96 this gives 4, so
                // more items are requested. At index 95 it gives 5, so nothing happens.
                val beforeVisibleCount = items.size - lastVisibleCell.index
                if (beforeVisibleCount < 5) {
                    control.onNeedLoadMore?.invoke()
                }
            }
        }
    }

    override fun onScreenDPIChange() {
        // Refreshing makes the cells update, so their content is redrawn at the new scale.
        this.skinnable.refresh()
    }

    override fun dispose() {
        WindowsDpiCheck.removeListener(this)
    }
}
