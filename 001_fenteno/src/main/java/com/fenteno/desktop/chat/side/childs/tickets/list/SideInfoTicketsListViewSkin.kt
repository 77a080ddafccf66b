/*
 * A list skin that replaces the default wheel scrolling with direct pixel scrolling of the virtual
 * flow. It also watches the flow's scroll position, and once the position has been still for 15 ms
 * it checks how close the last visible cell is to the end of the items. When fewer than 5 items
 * remain it invokes the control's onNeedLoadMore. It registers with the DPI listener at
 * construction and refreshes the list when the DPI changes. It unregisters in dispose, so dispose
 * must run for the listener to be released.
 */
package com.fenteno.desktop.chat.side.childs.tickets.list

import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.dpi.IDpiCheck
import com.fenteno.desktop.dpi.IScreenDpiChangeListener

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.time.Duration

import javafx.event.EventHandler
import javafx.scene.control.skin.ListViewSkin
import javafx.scene.input.ScrollEvent

import org.reactfx.EventStreams

class SideInfoTicketsListViewSkin @AssistedInject constructor(
    @Assisted val control: SideInfoTicketsListView,
    private val screenDpiChangeListener: IScreenDpiChangeListener
) : ListViewSkin<BaseTicketModel>(control), IDpiCheck {

    private val scrollEventHandler = EventHandler<ScrollEvent> { event ->
        event.consume()
        // The event is consumed in a filter, so the flow's own handling never scrolls a second
        // time. Its deltaY is negated because a positive wheel delta must move the content toward
        // the top.
        virtualFlow.scrollPixels(-event.deltaY)
    }

    init {
        screenDpiChangeListener.addListener(this)
        virtualFlow.addEventFilter(ScrollEvent.SCROLL, scrollEventHandler)
        // Request more items once scrolling settles near the end of the list
        EventStreams.valuesOf(virtualFlow.positionProperty())
            .successionEnds(Duration.ofMillis(15))
            .subscribe {
                virtualFlow.lastVisibleCell?.let {
                    // Example: with 40 items and the last visible cell at index 37, the value is 3
                    // and a load is requested. At index 35 it is 5 and nothing happens.
                    val visibleIndex = skinnable.items.size - it.index
                    if (visibleIndex < 5) {
                        // This runs after every settled scroll that ends near the bottom, so the
                        // callback can fire more than once before new items arrive.
                        control.onNeedLoadMore?.invoke()
                    }
                }
            }
    }

    override fun onScreenDPIChange() {
        skinnable.refresh()
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted control: SideInfoTicketsListView): SideInfoTicketsListViewSkin
    }

    override fun dispose() {
        // This is removed before the base skin is disposed, so no DPI change reaches a disposed
        // skin.
        screenDpiChangeListener.removeListener(this)
        super.dispose()
    }

}
