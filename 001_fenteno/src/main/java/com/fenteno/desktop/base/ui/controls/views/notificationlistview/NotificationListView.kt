/*
 * A ListView that hands notification display and scrolling to its NotificationListViewSkin and
 * scrolls by itself while something is dragged over it. When a drag enters, a coroutine on the
 * Main dispatcher reads the screen mouse position through a Robot every 60 ms. If the pointer is
 * within SCROLL_AREA_HEIGHT of the top or bottom edge, it asks the skin to scroll. When the drag
 * exits, the coroutine is cancelled. Close events go through an event type that belongs to this
 * instance alone.
 */
package com.fenteno.desktop.base.ui.controls.views.notificationlistview

import java.util.UUID

import javafx.beans.property.SimpleObjectProperty
import javafx.event.Event
import javafx.event.EventHandler
import javafx.event.EventType
import javafx.geometry.Point2D
import javafx.scene.control.ListView
import javafx.scene.control.Skin
import javafx.scene.robot.Robot

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NotificationListView<T> : ListView<T>(), CoroutineScope {

    /**
     * Created here so that init and createDefaultSkin hand out this same skin instance.
     */
    internal val skinNotify: NotificationListViewSkin<T> = NotificationListViewSkin<T>(this)
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    var loadInProcess = false
    var needDisableKeyboardArrowSelect = true

    /**
     * The random UUID suffix gives each list its own event type, so a handler on one list never
     * reacts to another list's close event.
     */
    val onCloseNotifyEvent: EventType<Event> = EventType(Event.ANY, "CLOSE_LIST_NOTIFY${UUID.randomUUID()}")
    var onCloseNotify: SimpleObjectProperty<EventHandler<Event>> = object : SimpleObjectProperty<EventHandler<Event>>() {
        override fun getBean() = this@NotificationListView
        override fun getName() = "onCloseNotify"

        override fun invalidated() =
            setEventHandler(onCloseNotifyEvent, get())
    }

    var onNeedMoreItems: (() -> Unit)? = null
    var onEnterPressed: (() -> Unit)? = null
    var onKeyboardPaste: (() -> Unit)? = null
    var currentOnDragItemIndex: Int? = null
    private var mouseMoveEventJob: Job? = null
    private val robot: Robot = Robot()

    init {
        skin = skinNotify
        setOnDragEntered {
            // This null check stops a repeated drag-enter from starting a second polling coroutine
            // while one is already running.
            if (mouseMoveEventJob == null) {
                // Poll the mouse position while dragging and auto-scroll when it is near the top or bottom edge
                mouseMoveEventJob = launch(Dispatchers.Main) {
                    var localPosition: Point2D? = null
                    var bool = false
                    while (true) {
                        // Each pass alternates: one samples the position and waits 60 ms, the next
                        // acts on that sample. Scrolling therefore happens at most once per 60 ms,
                        // and only while currentOnDragItemIndex is set.
                        if (bool) {
                            currentOnDragItemIndex?.let { index ->
                                if (localPosition!!.y < boundsInLocal.minY + SCROLL_AREA_HEIGHT) skinNotify.scrollUp(index)
                                if (localPosition!!.y > boundsInLocal.maxY - SCROLL_AREA_HEIGHT) skinNotify.scrollDown(index)
                            }
                            bool = false
                            continue
                        }
                        // The loop ends once the list has been removed from its scene.
                        if (scene == null) break

                        localPosition = screenToLocal(robot.mousePosition.x, robot.mousePosition.y)
                        delay(60L)
                        bool = true
                    }
                }
            }
        }
        setOnDragExited {
            mouseMoveEventJob?.cancel()
            mouseMoveEventJob = null
        }
    }

    override fun createDefaultSkin(): Skin<*> = skinNotify

    fun showNotify(item: Any, needTextCentered: Boolean = false) {
        // Size and position are refreshed before showing here, and after hiding in hideNotify.
        skinNotify.updatePaneSizeAndPosition()
        skinNotify.showNotify(item, needTextCentered)
    }

    fun hideNotify() {
        skinNotify.hideNotify()
        skinNotify.updatePaneSizeAndPosition()
    }

    fun resetNotify() = skinNotify.reset()
    fun setOnCloseNotify(doIt: () -> Unit) = onCloseNotify.set(EventHandler { doIt.invoke() })
    fun endLoad() {
        loadInProcess = false
    }

    fun firstVisibleIndexCell() = skinNotify.firstVisibleIndexCell()
    fun lastVisibleIndexCell() = skinNotify.lastVisibleIndexCell()
    fun scrollToTopBottom(index: Int) = skinNotify.scrollToTopBottom(index)
    fun scrollIfNotVisible() {
        val selected = selectionModel.selectedIndex
        // If the skin reports no visible cell, the selected index stands in, so the comparison
        // holds and a scroll is forced. For example, selected 5, first 5 and last 12 scrolls,
        // because 5 <= 5.
        val firstVisible = firstVisibleIndexCell() ?: selected
        val lastVisible = lastVisibleIndexCell() ?: selected
        if (selected <= firstVisible || selected >= lastVisible)
            skinNotify.scrollToTopBottom(selectionModel.selectedIndex, true)
    }

    /**
     * Returns -1 when the current skin is not a NotificationListViewSkin.
     */
    fun getCellIndexByCoordinates(x: Double, y: Double): Int = (skin as? NotificationListViewSkin<*>)?.getCellIndexByCoordinates(x, y) ?: -1

    companion object {
        private const val SCROLL_AREA_HEIGHT = 15.0
    }
}
