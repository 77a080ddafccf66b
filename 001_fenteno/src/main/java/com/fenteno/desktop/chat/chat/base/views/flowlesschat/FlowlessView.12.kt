package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatContextMenuBuilder
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.Region
import javafx.util.Duration
import kotlinx.coroutines.CoroutineScope
import org.fxmisc.flowlessconnect.VirtualFlow
import org.reactfx.Subscription
import kotlin.math.absoluteValue

class FlowlessView : CoroutineScope {
    private lateinit var messages: ObservableList<BaseMessageModel>
    private lateinit var clickFilter: EventHandler<MouseEvent>
    private lateinit var pressFilter: EventHandler<MouseEvent>
    private lateinit var keyPressFilter: EventHandler<KeyEvent>
    private lateinit var startAnimationProperty: SimpleDoubleProperty
    private lateinit var startAnimationChangeListener: ChangeListener<Number>

    private var scrollToCenterAnimation: Timeline? = null
    internal var doAfterScrollAnimation: (suspend () -> Unit)? = null
    private lateinit var scrollEventHandler: EventHandler<ScrollEvent>
    private lateinit var mouseDragged: EventHandler<MouseEvent>
    private lateinit var mousePressed: EventHandler<MouseEvent>
    private lateinit var scrollEventAny: EventHandler<ScrollEvent>
    private var flowPositionEventStream: Subscription? = null
    internal lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>
    private lateinit var scrollPane: VirtualizedScrollPane<VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>>
    private lateinit var contextMenu: ChatContextMenuBuilder
    private lateinit var cellCountListener: ListChangeListener<BaseMessageModel>

    /**
     * True when the given index lies above the last index currently rendered in the flow.
     */
    fun isLastReadMessageHigher(lastReadMessageIndex: Int): Boolean {
        return lastReadMessageIndex < flowlessView.lastVisibleIndex
    }

    /**
     * Compares the message's rendered height with the viewport height. A visible cell is looked up
     * by id first; otherwise the cell at index is used. Any exception during lookup or measuring
     * yields false.
     */
    fun isMessageHigh(index: Int, messageId: String): Boolean {
        try {
            val flowlessViewSceneCoords = flowlessView.localToScene(flowlessView.boundsInLocal)
            val cell = flowlessView.visibleCells().firstOrNull { it.item.id == messageId }

            if (cell != null) {
                return cell.node.height > flowlessViewSceneCoords.height
            }

            val cell1 = flowlessView.getCell(index)
            val cellBounds = cell1.node.localToScene(cell1.node.boundsInLocal)

            return cellBounds.height > flowlessViewSceneCoords.height
        } catch (e: Exception) {

        }
        return false
    }

    /**
     * Scrolls so the cell with firstVisibleId ends up firstVisibleDeltaY pixels below the top of
     * the viewport. showChat runs when the id is missing, when the cell is not rendered, or after
     * adjusting.
     */
    suspend fun setChatViewPosition(
        firstVisibleId: String,
        firstVisibleDeltaY: Double,
        isMessageHigh: Boolean = false,
        showChat: () -> Unit
    ) {
        val firstVisibleIndex = messages.indexOfFirst { it.id == firstVisibleId }
        // Unknown id: nothing to restore, so the chat is shown at its current position.
        if (firstVisibleIndex == -1) {
            showChat()
            return
        }

        val initialCoords = flowlessView.localToScene(flowlessView.boundsInLocal)
        val firstCell = flowlessView.visibleCells().firstOrNull { it.item.id == firstVisibleId }
        if (firstCell != null) {
            val bounds = firstCell.node.localToScene(firstCell.node.boundsInLocal)
            val deltaCurrent1 = bounds.minY - initialCoords.minY
            // Within 5 px of the target counts as already positioned; this path returns without
            // calling showChat.
            if (deltaCurrent1 <= firstVisibleDeltaY + 5 &&
                firstVisibleDeltaY - 5 <= deltaCurrent1
            ) {
                return
            }
        }

        forceShowAsLastMessage(firstVisibleId, firstVisibleIndex)

        // The cell is looked up again because forcing the message into view may change which cells
        // are rendered.
        val cell = flowlessView.visibleCells().firstOrNull { it.item.id == firstVisibleId }
        if (cell == null) {
            showChat()
            return
        }

        val cellNode = cell.node

        // The viewport's scene bounds are read once and reused as the fixed reference for every
        // step below.
        val sceneCoords = flowlessView.localToScene(flowlessView.boundsInLocal)

        var deltaCurrent = cellNode.localToScene(cellNode.boundsInLocal).minY - sceneCoords.minY
        // Step size scales with the target offset so large offsets converge in few steps. For
        // example, an offset of 300 uses 50 px steps.
        val scrollSpeed = when {
            firstVisibleDeltaY.absoluteValue >= 1000 -> 250.0
            firstVisibleDeltaY.absoluteValue in 100.0..<1000.0 -> 50.0
            firstVisibleDeltaY.absoluteValue in 10.0..<99.0 -> 5.0
            else -> 1.0
        }

        delayOnMain(10)

        if (deltaCurrent != 0.0) {
            // Each step re-lays out the flow so the cell's position can be measured again. An
            // unchanged delta means scrolling hit an edge, and an exception means the node can no
            // longer be measured; either one ends the loop.
            while (deltaCurrent > 0) {
                val oldDelta = deltaCurrent
                flowlessView.scrollYBy(-scrollSpeed)
                flowlessView.layout()
                try {
                    deltaCurrent = cellNode.localToScene(cellNode.boundsInLocal).minY - sceneCoords.minY
                    if (oldDelta == deltaCurrent) break
                } catch (e: Exception) {
                    break
                }
            }
        }


        // For a message taller than the viewport, only this pass runs before showing the chat.
        if (isMessageHigh && deltaCurrent > firstVisibleDeltaY) {
            while (deltaCurrent > firstVisibleDeltaY) {
                val oldDelta = deltaCurrent
                flowlessView.scrollYBy(-scrollSpeed)
                flowlessView.layout()
                try {
                    deltaCurrent = cellNode.localToScene(cellNode.boundsInLocal).minY - sceneCoords.minY
                    if (oldDelta == deltaCurrent) break
                } catch (e: Exception) {
                    break
                }
            }
            showChat()
            return
        }

        delayOnMain(10)

        while (deltaCurrent < firstVisibleDeltaY) {
            val oldDelta = deltaCurrent
            flowlessView.scrollYBy(scrollSpeed)
            flowlessView.layout()
            try {
                deltaCurrent = cellNode.localToScene(cellNode.boundsInLocal).minY - sceneCoords.minY
                if (oldDelta == deltaCurrent) break
            } catch (e: Exception) {
                break
            }
        }
        showChat()
    }

    private fun playScrollToCenterAnimation(
        startY: Double,
        endY: Double,
        doAfterScroll: suspend () -> Unit
    ) {
        // The property is reset to startY first so the timeline interpolates from it rather than
        // from a stale value.
        startAnimationProperty.set(startY)

        val delta = (startY - endY).absoluteValue
        // Durations are in seconds: 600 px gives 600 / 2000 = 0.3 s, and anything of 1000 px or
        // more takes 0.2 s.
        val time = when {
            delta <= 200 -> {
                0.1
            }
            delta >= 1000 -> {
                0.2
            }
            else -> {
                delta / 2000
            }
        }
        val scrollToCenterAnimation = Timeline(
            KeyFrame(
                Duration.seconds(time),
                KeyValue(startAnimationProperty, endY, Interpolator.EASE_OUT),
            )
        )
        scrollToCenterAnimation.onFinished =
            EventHandler { onScrollToCenterAnimationFinished(this, it) }
        // Stored so the finish handler can run it after the animation completes.
        this.doAfterScrollAnimation = doAfterScroll
        playFX(scrollToCenterAnimation)
        this.scrollToCenterAnimation = scrollToCenterAnimation
    }

    val widthProperty: ReadOnlyDoubleProperty
        get() = flowlessView.widthProperty()

    val heightProperty: ReadOnlyDoubleProperty
        get() = flowlessView.heightProperty()


    /**
     * Every lateinit field used here must already be assigned, or this throws. The flow is
     * disposed last, after all handlers are detached.
     */
    fun onDestroy() {
        startAnimationProperty.removeListener(startAnimationChangeListener)
        contextMenu.dispose()
        scrollPane.removeEventFilter(ScrollEvent.ANY, scrollEventAny)
        flowlessView.removeEventFilter(MouseEvent.MOUSE_PRESSED, mousePressed)
        flowlessView.removeEventFilter(MouseEvent.MOUSE_DRAGGED, mouseDragged)
        scrollPane.removeEventFilter(MouseEvent.MOUSE_CLICKED, clickFilter)
        scrollPane.removeEventFilter(MouseEvent.MOUSE_PRESSED, pressFilter)
        scrollPane.removeEventFilter(KeyEvent.KEY_PRESSED, keyPressFilter)
        scrollPane.removeEventFilter(ScrollEvent.SCROLL, scrollEventHandler)
        flowlessView.onMouseMoved = null
        flowlessView.onMousePressed = null
        flowlessView.onMouseDragged = null
        flowlessView.onMouseReleased = null
        messages.removeListener(cellCountListener)
        flowPositionEventStream?.unsubscribe()
        flowlessView.dispose()
    }
}
