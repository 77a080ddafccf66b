/*
 * Sets how the common-group list scrolls: wheel events move the list by pixels, and when the
 * scroll position settles, the list's load-more callback runs if the end is near. The skin also
 * refreshes the cells when the screen DPI changes. dispose removes the DPI listener, the scroll
 * filter and the position subscription that init sets up.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.list

import com.fenteno.desktop.chat.side.childs.models.ConferenceNormalModel
import com.fenteno.desktop.dpi.IDpiCheck
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.time.Duration
import javafx.event.EventHandler
import javafx.scene.control.ListView
import javafx.scene.control.skin.ListViewSkin
import javafx.scene.input.ScrollEvent
import org.reactfx.EventStreams
import org.reactfx.Subscription

class SideInfoCommonGroupListViewSkin @AssistedInject constructor(
    @Assisted control: SideInfoCommonGroupListView,
    private val screenDpiChangeListener: IScreenDpiChangeListener
) : ListViewSkin<ConferenceNormalModel>(control), IDpiCheck {

    val control = control

    /**
     * Consuming the event keeps the flow's own handling from scrolling a second time; the sign is
     * flipped so scrolling the wheel up moves the list up.
     */
    private val scrollEventHandler =  EventHandler<ScrollEvent> {
        it.consume()
        virtualFlow.scrollPixels(- it.deltaY)
    }

    private val positionSubscription: Subscription

    init {

        screenDpiChangeListener.addListener(this)

        // An event filter runs before the flow's own scroll handlers.
        virtualFlow.addEventFilter(ScrollEvent.SCROLL, scrollEventHandler)

        // successionEnds emits a value only after the position has stayed unchanged for 15 ms, so
        // the check below runs once per burst of scrolling.
        val stream = EventStreams.valuesOf(virtualFlow.positionProperty())
            .successionEnds(Duration.ofMillis(15))

        // Ask for more items once the last visible cell is close to the end of the list
        positionSubscription = stream.subscribe{
            // Nothing happens while no cell is visible.
            virtualFlow.lastVisibleCell?.let { cell ->
                val beforeVisibleCount = (skinnable as ListView<*>).items.size - cell.index

                // With 40 items, a last visible index of 36 gives 4 and asks for more, while index
                // 35 gives 5 and does not.
                if (beforeVisibleCount < 5) control.onNeedLoadMore?.invoke()
            }
        }
    }


    override fun onScreenDPIChange() {
        (skinnable as ListView<*>).refresh()

    }

    override fun dispose() {
        screenDpiChangeListener.removeListener(this)
        virtualFlow.removeEventFilter(ScrollEvent.SCROLL, scrollEventHandler)
        positionSubscription.unsubscribe()
        super.dispose()
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted control: SideInfoCommonGroupListView): SideInfoCommonGroupListViewSkin
    }
}
