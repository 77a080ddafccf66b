/*
 * A ListView skin that docks a notification pane at the bottom of the list and slides it in and
 * out with two timelines driving biasProperty. showNotify starts a notification or queues it while
 * one is playing; showTimeline slides it in and holds it, then starts hideTimeline. When
 * hideTimeline finishes, the next queued item is shown or, if none is queued, the close event is
 * fired. The skin also routes paste and Enter keys to control callbacks, can block keyboard
 * navigation, asks for more items near the end of the scroll range, and offers scroll and hit-test
 * helpers.
 */
package com.fenteno.desktop.base.ui.controls.views.notificationlistview

import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.playFromFX
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.base.ui.utils.stopFX
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.binding.Bindings
import javafx.beans.binding.StringBinding
import javafx.beans.property.SimpleDoubleProperty
import javafx.beans.property.SimpleStringProperty
import javafx.event.Event
import javafx.event.EventHandler
import javafx.geometry.HPos
import javafx.geometry.VPos
import javafx.scene.Node
import javafx.scene.control.ListCell
import javafx.scene.control.skin.ListViewSkin
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyEvent
import javafx.scene.layout.Pane
import javafx.scene.text.Text
import javafx.scene.text.TextAlignment
import javafx.util.Duration
import org.fxmisc.wellbehaved.event.EventPattern
import org.fxmisc.wellbehaved.event.InputMap
import org.fxmisc.wellbehaved.event.Nodes

class NotificationListViewSkin<T>(control: NotificationListView<T>) : ListViewSkin<T>(control) {

    /**
     * Easing curve shared by every keyframe of both timelines.
     */
    private val interpolator = Interpolator.SPLINE(0.215, 0.61, 0.355, 1.0)
    /**
     * FIFO queue of items passed to showNotify while a notification is playing; the hideTimeline
     * finish handler takes from the front.
     */
    private val orderList = arrayListOf<Any>()
    /**
     * True from the moment showNotify starts an item until hideTimeline finishes; while true, new
     * items are queued.
     */
    private var inPlay = false
    /**
     * Set once hiding has started, so hideNotify does not restart an ongoing hide.
     */
    private var mayHide = false
    var control: NotificationListView<T> = control
    private val pane =
        object : Pane() {
            // Places every managed child inside the padding, using the full inner width and
            // height.
            override fun layoutChildren() {
                for (child in getManagedChildren<Node>()) {
                    layoutInArea(
                        child,
                        padding.left, padding.top,
                        width - padding.left - padding.right,
                        height - padding.top - padding.bottom,
                        -1.0,
                        HPos.LEFT,
                        VPos.TOP
                    )
                }
            }
        }.apply {
            styleClass.add("notify-pane")
            setVisibleAndManaged(false)
            // Starts at zero height; initializeItem recomputes the height for each item.
            prefHeight = 0.0
            minHeight = java.lang.Double.NEGATIVE_INFINITY
            minWidth = java.lang.Double.NEGATIVE_INFINITY
            maxWidth = java.lang.Double.NEGATIVE_INFINITY
        }
    private val txt = SimpleStringProperty("")
    /**
     * Slide offset: 1.0 moves the pane down by its full prefHeight and 0.0 leaves it in place.
     * With prefHeight 52 and a value of 0.5, translateY becomes 26.
     */
    private val biasProperty: SimpleDoubleProperty =
        object : SimpleDoubleProperty(1.0) {
            override fun invalidated() {
                pane.translateY = pane.prefHeight * value
            }
        }
    /**
     * Kept so the text binding can be dropped when a notification ends or the skin is disposed.
     */
    private var textPropBindings: StringBinding? = null
    private val inlineText = Text("").apply {
        textOrigin = VPos.TOP
        styleClass.addAll("infinity-text", "text", "color-white")
    }
    private var showTimeline = Timeline().apply {
        // After the hold period ends, the hide starts automatically, and mayHide blocks a second
        // hide from hideNotify.
        onFinished = EventHandler {
            stopFX()
            mayHide = true
            hideTimeline.playFromFX(Duration.ZERO)
        }
    }
    private var hideTimeline = Timeline().apply {
        // Resets state before showing the next item. The queued item is shown before it is removed
        // from the queue; because inPlay is false at that point, showNotify starts it instead of
        // queuing it again. Queued items are always shown with left alignment.
        onFinished = EventHandler {
            pane.setVisibleAndManaged(false)
            unbindBindingTextAndPaneSize()
            stopFX()
            inPlay = false
            mayHide = false
            if (orderList.isNotEmpty()) {
                showNotify(orderList.first(), false)
                orderList.remove(orderList.first())
            } else {
                control.fireEvent(Event(control.onCloseNotifyEvent))
            }
        }
    }
    /**
     * Both patterns are consumed even when the matching callback is null, so the ListView never
     * sees these keys.
     */
    private val eventConsumed = EventPattern.anyOf(
        EventPattern.keyPressed(KeyCode.PASTE),
        EventPattern.keyPressed(KeyCode.INSERT, KeyCombination.SHIFT_DOWN)
    ).let { paste ->
        EventPattern.anyOf(
            EventPattern.keyPressed(KeyCode.ENTER)
        ).let { enter ->
            InputMap.sequence(
                InputMap.consume(paste) {
                    control.onKeyboardPaste?.invoke()
                },
                InputMap.consume(enter) {
                    control.onEnterPressed?.invoke()
                }
            )
        }
    }


    /**
     * Filters run before the ListView's own key handling, so consuming these keys stops selection
     * from moving while the flag is set.
     */
    private val keyFilter = EventHandler<KeyEvent> {
        if (control.needDisableKeyboardArrowSelect) {
            listOf(
                KeyCode.UP,
                KeyCode.PAGE_UP,
                KeyCode.DOWN,
                KeyCode.PAGE_DOWN,
                KeyCode.HOME,
                KeyCode.END
            ).apply {
                if (contains(it.code)) {
                    it.consume()
                }
            }
        }
    }

    init {
        children.add(pane)

        skinnable.addEventFilter(KeyEvent.KEY_PRESSED, keyFilter)

        Nodes.addInputMap(skinnable, eventConsumed)
        createTimeLine()
        virtualFlow.managedProperty().set(false)
        virtualFlow.positionProperty().addListener { _, _, newValue ->
            if (newValue.toDouble() >= 1.0) {
                virtualFlow.position = 0.999999
            }
            (virtualFlow.firstVisibleCell as ListCell<*>?)?.run {
                // Sets loadInProcess before invoking the callback, so later scroll events send no
                // new request while it stays true.
                if (newValue.toDouble() > 0.85 && !control.loadInProcess) {
                    control.loadInProcess = true
                    control.onNeedMoreItems?.invoke()
                }
            }
        }
    }

    private fun initBindingTextAndPaneSize() {
        // Recomputes whenever txt or the control width changes. computeClippedText returns the
        // clipped text and its height. As side effects, the pane is resized; for example, a height
        // of 36 with 8 px padding on top and bottom gives prefHeight 52.
        textPropBindings = Bindings.createStringBinding({
            computeClippedText(
                inlineText.font,
                txt.value,
                control.width - pane.padding.left - pane.padding.right,
                pane.maxHeight - pane.padding.top - pane.padding.bottom
            ).also {
                inlineText.wrappingWidth = control.width - pane.padding.left - pane.padding.right
                pane.prefWidth = control.width
                pane.prefHeight = it.second + pane.padding.bottom + pane.padding.top
                pane.translateY = pane.prefHeight * biasProperty.value
            }.first
        }, txt, control.widthProperty())
        inlineText.textProperty().bind(textPropBindings!!)
    }

    private fun unbindBindingTextAndPaneSize() {
        // Only the binding is released; the last text stays in inlineText.
        inlineText.textProperty().unbind()
        textPropBindings = null
    }

    override fun layoutChildren(x: Double, y: Double, w: Double, h: Double) {
        // The list gets the space above the visible pane. For example, a control 400 px high with
        // a 52 px pane lays out the list in 348 px and puts the pane at y 348.
        super.layoutChildren(x, y, w, h - (pane.takeIf { it.isVisible }?.layoutBounds?.height ?: 0.0))
        if (pane.isVisible) {
            layoutInArea(
                pane,
                0.0, control.layoutBounds.height - pane.prefHeight,
                control.width, pane.prefHeight,
                -1.0,
                HPos.CENTER,
                VPos.CENTER
            )
        }
    }

    fun updatePaneSizeAndPosition() {
        control.minHeight = Double.NEGATIVE_INFINITY
        control.minWidth = Double.NEGATIVE_INFINITY
    }

    /**
     * Clears the pane, then fills it. Strings and other objects go through the clipped-text
     * binding, and txt is assigned after binding so the value passes through clipping. A Node is
     * measured once at the current width and is not re-measured if the width changes.
     * needTextCentered applies only to Strings; other objects keep the previous alignment.
     */
    private fun initializeItem(item: Any, needTextCentered: Boolean = false) {
        pane.children.clear()
        when (item) {
            is String -> {
                inlineText.textAlignment = if (needTextCentered) {
                    TextAlignment.CENTER
                } else {
                    TextAlignment.LEFT
                }
                pane.children.add(inlineText)
                initBindingTextAndPaneSize()
                txt.value = item as String
            }
            is Node -> {
                pane.children.add(item)
                pane.prefWidth = control.width
                pane.prefHeight = item.prefHeight(control.width - pane.padding.left - pane.padding.right) +
                    pane.padding.top + pane.padding.bottom
                pane.translateY = pane.prefHeight * biasProperty.value
            }
            else -> {
                pane.children.add(inlineText)
                initBindingTextAndPaneSize()
                txt.value = item.toString()
            }
        }
    }

    /**
     * Items that arrive while a notification is playing are queued, and their needTextCentered
     * flag is not kept.
     */
    fun showNotify(item: Any, needTextCentered: Boolean = false) {
        if (inPlay) {
            orderList.add(orderList.size, item)
        } else {
            inPlay = true
            initializeItem(item, needTextCentered)
            pane.setVisibleAndManaged(true)
            showTimeline.playFromFX(Duration.ZERO)
        }
    }

    private fun createTimeLine() {
        // The pane slides in over ANIMATION_TIME (200 ms) and then holds at 0 until
        // NOTIFICATION_DELAY seconds (5000 ms) have passed. Each timeline starts from the current
        // bias value.
        showTimeline.keyFrames.addAll(
            KeyFrame(Duration.millis(ANIMATION_TIME), KeyValue(biasProperty, 0.0, interpolator)),
            KeyFrame(Duration.millis(NOTIFICATION_DELAY * 1000.0), KeyValue(biasProperty, 0.0, interpolator))
        )
        hideTimeline.keyFrames.add(
            KeyFrame(Duration.millis(ANIMATION_TIME), KeyValue(biasProperty, 1.0, interpolator))
        )
    }

    fun hideNotify() {
        // Ends the display early; it does nothing when nothing is playing or when the hide has
        // already started.
        if (inPlay && !mayHide) {
            showTimeline.stopFX()
            mayHide = true
            hideTimeline.playFromFX(Duration.ZERO)
        }
    }

    fun reset() {
        showTimeline.stopFX()
        // The queue is cleared after the hide starts but before it finishes, so the finish handler
        // finds the queue empty and fires the close event. When nothing is playing, the state is
        // reset directly and the pane is placed fully offscreen.
        if (inPlay) {
            hideNotify()
        } else {
            hideTimeline.stopFX()
            inPlay = false
            mayHide = false
            biasProperty.value = 1.0
        }
        orderList.clear()
    }

    fun scrollUp(currentIndex: Int) {
        // Moves up by DELTA_SCROLL (30 px), or jumps to the top when the index is 0 or less.
        if (currentIndex > 0) virtualFlow.scrollPixels(-DELTA_SCROLL) else virtualFlow.scrollTo(0)
    }

    fun scrollDown(currentIndex: Int) {
        if (currentIndex < virtualFlow.cellCount) virtualFlow.scrollPixels(DELTA_SCROLL) else virtualFlow.scrollTo(
            virtualFlow.cellCount
        )
    }

    fun scrollToTopBottom(index: Int, runForHotKey: Boolean = false) {

        // Both casts need visible cells. When the target lies inside the visible range, both flags
        // are true and no edge alignment is done below.
        val isCellInBottom = (virtualFlow.firstVisibleCell as ListCell<*>).index < index
        val isCellInTop = (virtualFlow.lastVisibleCell as ListCell<*>).index > index

        if (virtualFlow.getVisibleCell(index) == null) {
            if (isCellInBottom) {
                var count = 0
                // Steps toward the target by ANIMATION_TIME / 4 = 50 px each time, and stops after
                // about 2000 steps even if the cell is never reached.
                while (virtualFlow.getVisibleCell(index) == null) {
                    virtualFlow.scrollPixels(ANIMATION_TIME / 4)
                    if (++count > 2_000) break
                }
            } else if (isCellInTop) {
                var count = 0
                while (virtualFlow.getVisibleCell(index) == null) {
                    virtualFlow.scrollPixels(-ANIMATION_TIME / 4)
                    if (++count > 2_000) break
                }
            }
            virtualFlow.layout()
        }
        val cell = virtualFlow.getCell(index) as ListCell<*>
        cell.localToScreen(cell.layoutBounds)
            .also {
                skinnable.localToScreen(skinnable.layoutBounds).let { bounds ->
                    val viewPortMinY = bounds.minY
                    val viewPortMaxY = bounds.maxY

                    if (isCellInTop != isCellInBottom) {
                        if (isCellInTop) {
                            // Aligns the cell's top with the viewport's top, using screen
                            // coordinates. For example, a cell at y 80 with the viewport at y 100
                            // scrolls by -20. Outside hotkey use, it scrolls one more cell height
                            // so a neighbouring cell stays in view.
                            val minYDiff = it.minY - viewPortMinY
                            virtualFlow.scrollPixels(minYDiff)
                            if (!runForHotKey) {
                                virtualFlow.scrollPixels(-it.height)
                            }
                        } else {
                            // Aligns the cell's bottom with the viewport's bottom, then scrolls
                            // past it by one cell height unless called for a hotkey.
                            val maxYDiff = it.maxY - viewPortMaxY
                            virtualFlow.scrollPixels(maxYDiff)
                            if (!runForHotKey) {
                                virtualFlow.scrollPixels(it.height)
                            }
                        }
                    }
                }
            }
        virtualFlow.layout()

    }

    fun firstVisibleIndexCell(): Int? =
        try {
            (virtualFlow.firstVisibleCell as ListCell<*>).index
        } catch (e: Exception) {
            null
        }

    fun lastVisibleIndexCell(): Int? =
        try {
            (virtualFlow.lastVisibleCell as ListCell<*>).index
        } catch (e: Exception) {
            null
        }

    override fun dispose() {
        // Removes the same filter and input map instances that init installed.
        skinnable?.let {
            it.removeEventFilter(KeyEvent.KEY_PRESSED, keyFilter)
            Nodes.removeInputMap(it, eventConsumed)
        }
        unbindBindingTextAndPaneSize()
        super.dispose()
    }

    /**
     * Takes x and y in screen coordinates. Only indices with a visible cell are tested, the first
     * match wins, and -1 means no visible cell contains the point.
     */
    fun getCellIndexByCoordinates(x: Double, y: Double): Int {
        skinnable.items.forEachIndexed { index, _ ->
            if (virtualFlow.getVisibleCell(index) != null) {
                (virtualFlow.getCell(index) as ListCell<*>?)?.let {
                    if (it.localToScreen(it.boundsInLocal).contains(x, y)) {
                        return index
                    }
                }
            }
        }
        return -1
    }

    fun getListVvalue(): Double {
        // This is VirtualFlow's scroll fraction from 0 to 1; the init listener keeps it below 1.0.
        return virtualFlow.position
    }

    fun setListVvalue(newVvalue: Double) {
        virtualFlow.position = newVvalue
    }

    companion object {
        /**
         * In milliseconds; ANIMATION_TIME is also the base for the 50 px step in
         * scrollToTopBottom.
         */
        private const val ANIMATION_TIME = 200.0
        private const val NOTIFICATION_DELAY = 5
        private const val DELTA_SCROLL = 30.0
    }
}
