/*
 * Skin for the common-group list. It replaces the default wheel scrolling with pixel scrolling,
 * refreshes the cells when the screen DPI changes, and asks the control for more items near the
 * end of the list. It registers with the DPI checker on creation and unregisters only in dispose.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.list

import com.fenteno.desktop.base.ui.utils.dpicheck.IDpiCheck
import com.fenteno.desktop.base.ui.utils.dpicheck.WindowsDpiCheck
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.models.ConferenceNormalModel

import java.time.Duration

import javafx.event.EventHandler
import javafx.scene.control.skin.ListViewSkin
import javafx.scene.input.ScrollEvent

import org.reactfx.EventStreams

class SideInfoCommonGroupListViewSkin(
    val control: SideInfoCommonGroupListView
) : ListViewSkin<ConferenceNormalModel>(control), IDpiCheck {

    /**
     * Registered as a filter and consumed, so the default scroll handling does not also run. The
     * delta is negated so that a downward wheel turn, which gives a negative deltaY, moves the
     * content forward.
     */
    private val scrollEventHandler = EventHandler<ScrollEvent> { event ->
        event.consume()
        virtualFlow.scrollPixels(-event.deltaY)
    }

    init {
        WindowsDpiCheck.addListener(this)

        virtualFlow.addEventFilter(ScrollEvent.SCROLL, scrollEventHandler)

        // successionEnds emits the latest position only after it has stayed unchanged for 15 ms,
        // so a fast scroll leads to one check rather than one per frame.
        val stream = EventStreams.valuesOf<Number>(virtualFlow.positionProperty())
            .successionEnds(Duration.ofMillis(15))

        // Ask for more items once fewer than 5 remain past the last visible cell
        stream.subscribe {
            val lastVisibleCell = virtualFlow.lastVisibleCell ?: return@subscribe
            // With 40 items and the last visible index at 36, the count is 4, which is below 5, so
            // the callback fires. It can fire again after each settled scroll while the view stays
            // near the end.
            val beforeVisibleCount = skinnable.items.size - lastVisibleCell.index
            if (beforeVisibleCount < 5) {
                control.onNeedLoadMore?.invoke()
            }
        }
    }

    override fun onScreenDPIChange() {
        skinnable.refresh()
    }

    override fun dispose() {
        WindowsDpiCheck.removeListener(this)
    }
}
