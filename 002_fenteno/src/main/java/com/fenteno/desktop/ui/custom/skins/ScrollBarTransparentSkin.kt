/*
 * Skins a JavaFX ScrollBar as a single thumb with no track or arrow buttons; the thumb starts
 * invisible, fades in when its position changes, stays visible briefly, then fades out.
 * layoutChildren sizes the thumb from visibleAmount over the value range, and positionThumb turns
 * the clamped value into a pixel offset stored in trackPos. The trackPos listener starts the
 * fade-in timeline, and that timeline chains into the fade-out one. Mouse drags and direct touch
 * scrolls on the thumb turn pixel movement into a fraction for ScrollBarBehavior.thumbDragged,
 * while wheel scrolls anywhere on the bar call increment or decrement. Until the first layout,
 * trackLength and thumbLength are both zero, so drags and wheel scrolls leave the value unchanged.
 */
package com.fenteno.desktop.ui.custom.skins

import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.playFromFX
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.desktop.commonutils.clamp
import com.sun.javafx.scene.control.behavior.ScrollBarBehavior
import javafx.animation.Animation
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.DoubleProperty
import javafx.beans.property.SimpleDoubleProperty
import javafx.event.EventHandler
import javafx.geometry.Orientation
import javafx.geometry.Point2D
import javafx.scene.AccessibleAttribute
import javafx.scene.AccessibleRole
import javafx.scene.Node
import javafx.scene.control.ScrollBar
import javafx.scene.control.SkinBase
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.StackPane
import javafx.util.Duration
import kotlin.math.abs
import kotlin.math.max

class ScrollBarTransparentSkin(scrollbar: ScrollBar) : SkinBase<ScrollBar>(scrollbar) {

    /**
     * Set once in initialize; later code reaches it through !!, so initialize must run before any
     * listener, layout or handler touches it.
     */
    private var thumbPane: StackPane? = null
    /**
     * Supplies thumbDragged, which the drag and scroll handlers call with the new position as a
     * fraction of the range.
     */
    private var behavior: ScrollBarBehavior = ScrollBarBehavior(skinnable)
    /**
     * Pixel length along the orientation, written by layoutChildren and read by the drag, scroll
     * and positioning code.
     */
    private var trackLength: Double = 0.0
    private var thumbLength: Double = 0.0
    /**
     * Fraction (0..1) of the range where the value sat when the drag or direct scroll began; drag
     * offsets are added to it.
     */
    private var preDragThumbPos: Double = 0.0
    /**
     * Start point in the parent's coordinates. The shown code never resets it to null, so it is
     * null only before the first press or scroll start.
     */
    private var dragStart: Point2D? = null
    /**
     * Pixel offset of the thumb along the track; a change to it is what makes the thumb fade in.
     */
    private val trackPosProperty: DoubleProperty = SimpleDoubleProperty(0.0)
    private var trackPos: Double
        get() = trackPosProperty.get()
        set(value) = trackPosProperty.set(value)

    private var fadeIn: Timeline? = null
    private var fadeOut: Timeline? = null
    private lateinit var scrollHandler: EventHandler<ScrollEvent>

    /**
     * Both arguments to max are the same constant, so the result is 32 plus the insets across the
     * bar, e.g. 32 with zero insets.
     */
    private val breadth: Double get() =
                                       if (skinnable.orientation == Orientation.VERTICAL) max(
                                               DEFAULT_EMBEDDED_SB_BREADTH,
                                               DEFAULT_EMBEDDED_SB_BREADTH
                                       ) + snappedLeftInset() + snappedRightInset()
                                       else
                                               max(
                                                       DEFAULT_EMBEDDED_SB_BREADTH,
                                                       DEFAULT_EMBEDDED_SB_BREADTH
                                               ) + snappedTopInset() + snappedBottomInset()

    /**
     * Builds the thumb, the two fade timelines and every event handler, then makes the thumb the
     * skin's only child.
     */
    private fun initialize() {
        thumbPane = object : StackPane() {
            init {
                styleClass.setAll("thumb")
                accessibleRole = AccessibleRole.THUMB
                // Hidden until the first trackPos change starts the fade-in.
                opacity = 0.0
            }

            override fun queryAccessibleAttribute(attribute: AccessibleAttribute, vararg parameters: Any?): Any? {
                return when(attribute) {
                    // Reports the ScrollBar's value to accessibility clients as the thumb's value;
                    // other attributes go to StackPane.
                    AccessibleAttribute.VALUE -> skinnable.value
                    else -> super.queryAccessibleAttribute(attribute, *parameters)
                }
            }
        }

        val thumb = thumbPane!!

        // Moves to full opacity by 1000 ms (already full when started after fadeIn or a press),
        // then drops to 0 by 1200 ms, so the thumb stays visible about a second and fades over 200
        // ms.
        fadeOut = Timeline(
                KeyFrame(Duration.millis(1_000.0),
                        KeyValue(
                                thumb.opacityProperty(),
                                1.0,
                                Interpolator.SPLINE(
                                        0.215,
                                        0.610,
                                        0.355,
                                        1.000
                                )
                        )
                ),
                KeyFrame(Duration.millis(1_200.0),
                        KeyValue(
                                thumb.opacityProperty(),
                                0.0,
                                Interpolator.SPLINE(
                                        0.215,
                                        0.610,
                                        0.355,
                                        1.000
                                )
                        )
                )
        )


        // Takes the thumb from its current opacity to 1 over 200 ms, then restarts fadeOut from
        // its beginning.
        fadeIn = Timeline(KeyFrame(
                Duration.millis(200.0),
                KeyValue(
                        thumb.opacityProperty(),
                        1.0,
                        Interpolator.SPLINE(
                                0.215,
                                0.610,
                                0.355,
                                1.000
                        )
                )
        )).apply {
            onFinished = EventHandler {
                fadeOut?.playFromFX(Duration(0.0))
            }
        }

        // Fires only when trackPos actually changes. A fade-in already running is left alone,
        // while a running fade-out is stopped so the thumb comes back.
        trackPosProperty.addListener { _ ->
            if (fadeIn?.status != Animation.Status.RUNNING) {
                fadeOut?.stopFX()
                fadeIn?.playFromFX(Duration.millis(0.0))
            }
        }

        thumb.onMousePressed = EventHandler { me ->
            fadeOut?.stopFX()
            // Set before the synthesized check, so a touch press also shows the thumb and holds
            // off the fade.
            thumbPane!!.opacity = 1.0
            // Mouse events synthesized from touch are swallowed here; touch dragging goes through
            // onScrollStarted and onScroll, which check isDirect.
            if (me.isSynthesized) {
                me.consume()
                return@EventHandler
            }
            // An empty or inverted range would divide by zero below, so no drag starts and the
            // event is not consumed.
            if (skinnable.max > skinnable.min) {
                dragStart = thumbPane!!.localToParent(me.x, me.y)
                val clampedValue = clamp(
                        skinnable.min,
                        skinnable.value, skinnable.max
                )
                // Example: min 0, max 100, value 40 gives 0.4.
                preDragThumbPos = (clampedValue - skinnable.min) / (skinnable.max - skinnable.min)
                me.consume()
            }
        }

        // Each release restarts the fade-out, whether or not a drag happened.
        thumb.onMouseReleased = EventHandler { me ->
            fadeOut?.playFX()
            me.consume()
        }

        thumb.onMouseDragged = EventHandler { me ->
            if (me.isSynthesized) {
                me.consume()
                return@EventHandler
            }
            if (skinnable.max > skinnable.min) {
                // The thumb can only move if it is shorter than the track; otherwise the event is
                // consumed without changing the value.
                if (trackLength > thumbLength) {
                    val cur = thumbPane!!.localToParent(me.x, me.y)
                    if (dragStart == null) dragStart = thumbPane!!.localToParent(me.x, me.y)
                    val dragPos = if (skinnable.orientation == Orientation.VERTICAL) cur.y - dragStart!!.y else cur.x - dragStart!!.x
                    // Pixel movement is divided by the free travel, not the full track. Example:
                    // track 200, thumb 50, start 0.2, moved 30 px gives 0.2 + 30/150 = 0.4.
                    val newPos = preDragThumbPos + dragPos / (trackLength - thumbLength)
                    behavior.thumbDragged(newPos)
                }
                me.consume()
            }
        }

        // Touch counterpart of onMousePressed; indirect (wheel or trackpad) scrolls fall through
        // to scrollHandler.
        thumb.onScrollStarted = EventHandler { se ->
            when {
                se.isDirect && skinnable.max > skinnable.min -> {
                    dragStart = thumbPane!!.localToParent(se.x, se.y)
                    val clampedValue = clamp(
                            skinnable.min,
                            skinnable.value, skinnable.max
                    )
                    preDragThumbPos = (clampedValue - skinnable.min) / (skinnable.max - skinnable.min)
                    se.consume()
                }
            }
        }

        // Same math as onMouseDragged, applied to direct touch scrolls.
        thumb.onScroll = EventHandler { event ->

            when {
                event.isDirect && skinnable.max > skinnable.min -> {
                    if (trackLength > thumbLength) {
                        val cur = thumbPane!!.localToParent(event.x, event.y)
                        if (dragStart == null) dragStart = thumbPane!!.localToParent(event.x, event.y)
                        val dragPos = if (skinnable.orientation == Orientation.VERTICAL) cur.y - dragStart!!.y else cur.x - dragStart!!.x
                        val newPos = preDragThumbPos + dragPos / (trackLength - thumbLength)
                        behavior.thumbDragged(newPos)
                    }
                    event.consume()
                }
            }
        }

        // Registered on the ScrollBar itself, so wheel input anywhere on the bar is handled, not
        // only over the thumb.
        scrollHandler = EventHandler<ScrollEvent> { event ->

            when {
                trackLength > thumbLength -> {
                    var dx = event.deltaX
                    val dy = event.deltaY
                    // The stronger delta wins, so a plain vertical wheel also drives a horizontal
                    // bar: deltaX 0, deltaY -40 on a horizontal bar gives dv -40 and calls
                    // increment.
                    dx = if (abs(dx) < abs(dy)) dy else dx

                    val sb = skinnable
                    val dv = if (sb.orientation == Orientation.VERTICAL) dy else dx
                    when {
                        event.isDirect -> {
                            if (trackLength > thumbLength) {
                                // A direct scroll jumps to the touch position as a fraction of the
                                // track, e.g. y 150 on a 300 px track gives 0.5.
                                val newPos = (if (sb.orientation == Orientation.VERTICAL) event.y else event.x) / trackLength
                                behavior.thumbDragged(newPos)
                                event.consume()
                            }
                        }
                        // A positive delta (wheel up or left) moves toward min; each step is one
                        // decrement.
                        dv > 0 && sb.value > sb.min -> {
                            sb.decrement()
                            event.consume()
                        }
                        // If neither branch applies, the event is left unconsumed, so a parent can
                        // still handle it.
                        dv < 0 && sb.value < sb.max -> {
                            sb.increment()
                            event.consume()
                        }
                        else -> {

                        }

                    }
                }
            }
        }

        // Kept in a field so dispose can remove this exact handler.
        skinnable.addEventHandler(ScrollEvent.SCROLL, scrollHandler)
        children.clear()
        children.addAll(thumb)
    }

    /***************************************************************************
     *                                                                         *
     * Private Methods                                                         *
     *                                                                         *
     **************************************************************************/

    private fun minThumbLength(): Double {
        // With zero insets this is 32 * 1.5 = 48 px.
        return breadth * 1.5f
    }

    /**
     * fromChangeListener is true only from the value listener, so only value changes can lay out
     * the parent right away.
     */
    private fun positionThumb(fromChangeListener: Boolean = false) {
        with(skinnable) {
            val clampedValue = clamp(min, value, max)
            // Example: track 200, thumb 50, range 0..100, value 40 gives 150 * 0.4 = 60 px.
            this@ScrollBarTransparentSkin.trackPos = if (max - min > 0.0) {
                (trackLength - thumbLength) * (clampedValue - min) / (max - min)
            } else {
                // An empty range parks the thumb at the start of the track.
                0.0
            }

            with(thumbPane!!) {
                // Only the coordinate along the orientation takes trackPos; the cross axis stays
                // at the leading inset, snapped to the pixel grid.
                translateX = this@ScrollBarTransparentSkin.snapPositionX(if (orientation == Orientation.VERTICAL) {
                    this@ScrollBarTransparentSkin.snappedLeftInset()
                } else {
                    this@ScrollBarTransparentSkin.trackPos + this@ScrollBarTransparentSkin.snappedLeftInset()
                })
                translateY = this@ScrollBarTransparentSkin.snapPositionY(if (orientation == Orientation.VERTICAL) {
                    this@ScrollBarTransparentSkin.trackPos + this@ScrollBarTransparentSkin.snappedTopInset()
                } else {
                    this@ScrollBarTransparentSkin.snappedTopInset()
                })
            }

            // Lay out the parent only if it really needs layout.
            if (fromChangeListener && parent != null && parent.isNeedsLayout) {
                parent.layout()
            }
        }
    }

    /**
     * Recomputes track and thumb lengths from the size passed in, then repositions the thumb, so
     * every layout pass can also change trackPos and show the thumb.
     */
    override fun layoutChildren(x: Double, y: Double, w: Double, h: Double) {
        val s = skinnable
        // The share of the range that is visible; 1.0 when the range is empty. Example:
        // visibleAmount 10 over 0..100 gives 0.1.
        val visiblePortion = 1.0.takeIf { s.max <= s.min } ?: s.visibleAmount / (s.max - s.min)
        val thumb = thumbPane!!

        if (s.orientation == Orientation.VERTICAL) {
            trackLength = snapSizeY(h)
            // Example: h 300 and portion 0.1 give 30, which is raised to the 48 px minimum.
            thumbLength = snapSizeY(clamp(
                    minThumbLength(), trackLength * visiblePortion, trackLength
            ))
            // The thumb is always 10 px wide, whatever the bar's own width.
            thumb.resize(10.0, thumbLength)
            positionThumb()
        } else {
            trackLength = snapPositionY(w)
            thumbLength = snapSizeY(clamp(
                    minThumbLength(), trackLength * visiblePortion, trackLength
            ))
            thumb.resize(thumbLength, 10.0)
            positionThumb()
        }

        s.resize(snapPositionX(s.width), snapPositionY(s.height))
        // Hides the thumb when the length along the orientation is below the computed minimum
        // minus the leading offset and trailing inset.
        thumb.isVisible = (s.orientation == Orientation.VERTICAL && h
                             >= computeMinHeight(-1.0, y, snappedRightInset(), snappedBottomInset(), x) - (y + snappedBottomInset())
                             || s.orientation == Orientation.HORIZONTAL && w
                             >= computeMinWidth(-1.0, y, snappedRightInset(), snappedBottomInset(), x) - (x + snappedRightInset()))
    }

    /***************************************************************************
     *                                                                         *
     * Public API                                                              *
     *                                                                         *
     **************************************************************************/

    override fun dispose() {
        // The behavior is disposed before super.dispose, while the skin is still attached.
        skinnable?.removeEventHandler(ScrollEvent.SCROLL, scrollHandler)
        behavior.dispose()
        super.dispose()
    }

    val thumb: Node?
        get() = thumbPane

    companion object {

        val DEFAULT_LENGTH = 100
        var DEFAULT_WIDTH = 0
            private set
        /**
         * Base breadth used by breadth and, through it, by minThumbLength.
         */
        private val DEFAULT_EMBEDDED_SB_BREADTH = 32.0

    }

    /***************************************************************************
     *                                                                         *
     * Constructor                                                             *
     *                                                                         *
     **************************************************************************/
    init {
        // Must come before the listeners and requestLayout, since those reach thumbPane through
        // !!.
        initialize()

        skinnable.requestLayout()

        // min, max and visibleAmount feed both trackPos and, in layoutChildren, the thumb length,
        // so these listeners reposition and then ask for a new layout.
        registerChangeListener(skinnable.minProperty()) {
            positionThumb()
            skinnable.requestLayout()
        }

        registerChangeListener(skinnable.maxProperty()) {
            positionThumb()
            skinnable.requestLayout()
        }

        registerChangeListener(skinnable.visibleAmountProperty()) {
            positionThumb()
            skinnable.requestLayout()
        }

        registerChangeListener(skinnable.valueProperty()) {
            // A value change only moves the thumb; its length does not depend on the value.
            positionThumb(true)
        }

        registerChangeListener(skinnable.orientationProperty()) {
            // Orientation decides which axis gets the track, so only a full layout can apply it.
            skinnable.requestLayout()
        }
    }
}
