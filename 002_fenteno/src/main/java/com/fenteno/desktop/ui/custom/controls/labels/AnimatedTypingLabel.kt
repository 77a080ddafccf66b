/*
 * Draws a one-line label on a canvas: a first string clipped with an ellipsis, a second string
 * after it, and three dots whose alpha values cycle through a fixed table while typing is shown.
 * startAnimation binds the listeners and builds a Timeline that steps an opacity property through
 * the table. Each step redraws the dots just after the measured text, and changes to the width or
 * the text trigger a repaint. The same width calculation is repeated in drawText,
 * drawTypingAnimationItem, getCurrentFieldWidth and the width listener, so all of them must agree.
 * Teardown nulls gr, typingText, opacity and timeline, and a later startAnimation rebuilds them.
 */
package com.fenteno.desktop.ui.custom.controls.labels

import com.fenteno.desktop.logger.ILogService
import javax.inject.Inject
import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.stopFX
import com.sun.jna.Platform
import javafx.animation.Animation
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ChangeListener
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.control.OverrunStyle
import javafx.scene.paint.Color
import javafx.scene.text.TextAlignment
import javafx.util.Duration

class AnimatedTypingLabel : Canvas() {

    @Inject
    lateinit var logService: ILogService

    companion object {
        private const val TAG = "AnimatedTypingLabel"

        /**
         * Horizontal space kept after the text for the dots; every clipping calculation below
         * subtracts it from the available width.
         */
        private const val TYPING_ANIMATION_WIDTH = 30.0
        private const val LABEL_HEIGHT = 18.0
        private const val DOT_SIZE = 4.0

        /**
         * Twenty-one alpha triples, one per key frame, for the first, second and third dot. The
         * first and last entries are all zero, so each cycle starts and ends with the dots fully
         * transparent.
         */
        private val opacityDataList = listOf(
            OpacityData(0.0f, 0.0f, 0.0f),
            OpacityData(0.15f, 0.075f, 0.0f),
            OpacityData(0.3f, 0.15f, 0.0f),
            OpacityData(0.4f, 0.225f, 0.075f),
            OpacityData(0.5f, 0.3f, 0.15f),
            OpacityData(0.6f, 0.4f, 0.225f),
            OpacityData(0.7f, 0.5f, 0.3f),
            OpacityData(0.85f, 0.7f, 0.5f),
            OpacityData(1.0f, 0.9f, 0.7f),
            OpacityData(0.85f, 0.95f, 0.8f),
            OpacityData(0.7f, 1.0f, 0.9f),
            OpacityData(0.6f, 0.85f, 0.95f),
            OpacityData(0.5f, 0.7f, 1.0f),
            OpacityData(0.4f, 0.6f, 0.85f),
            OpacityData(0.3f, 0.5f, 0.7f),
            OpacityData(0.225f, 0.4f, 0.6f),
            OpacityData(0.15f, 0.3f, 0.5f),
            OpacityData(0.075f, 0.225f, 0.4f),
            OpacityData(0.0f, 0.15f, 0.3f),
            OpacityData(0.0f, 0.075f, 0.15f),
            OpacityData(0.0f, 0.0f, 0.0f)
        )
    }

    /**
     * Each entry builds its three colors once, so the opacity listener only reads them on each
     * frame.
     */
    private data class OpacityData(val first: Float, val second: Float, val third: Float) {
        val color = Triple(
            Color.rgb(0, 153, 192, first.toDouble()),
            Color.rgb(0, 153, 192, second.toDouble()),
            Color.rgb(0, 153, 192, third.toDouble())
        )
    }

    /**
     * Holds the first text, which is clipped with an ellipsis when space runs short, and the
     * second text, drawn right after it. A null pair draws empty strings. While the listeners are
     * bound, setting this triggers a repaint.
     */
    var typingText: ObjectProperty<Pair<String, String>> =
        SimpleObjectProperty(null)
    /**
     * Read when the timeline finishes a run of cycles: true replays it and false tears the label
     * down. It is set from outside, and unbindListeners resets it to false.
     */
    var isTyping = false
    /**
     * Set to null on teardown, so every gr?.apply draw does nothing until startAnimation takes the
     * context again.
     */
    var gr: GraphicsContext? = graphicsContext2D
    var startX = 0.0
    var startY = 0.0

    /**
     * Counts dot frames drawn since the last reset. It is reset by stopAnimation, by a run
     * finishing while not typing, and by the watchdog branch itself.
     */
    private var animationWatchDog: Int = 0
    private val watchDogLimit: Int = 1000
    private var onStopByWatchdogEvent: (() -> Unit)? = null

    /**
     * Vertical offset of the dots from startY: 8 on macOS and 10 on every other platform.
     */
    private val deltaYTyping = if (Platform.isWindows())
        10.0
    else if (Platform.isMac())
        8.0
    else if (Platform.isLinux())
        10.0
    else
        10.0

    init {
        // Only the height is fixed here; the width is left to layout through the size overrides
        // below.
        height = LABEL_HEIGHT
    }

    fun setOnStopByWatchdogEvent(event: () -> Unit) {
        onStopByWatchdogEvent = event
    }

    /**
     * Runs on every change of the opacity property. Once the counter is past the limit, that
     * change is not drawn: the listener logs a warning, invokes the callback and zeroes the
     * counter. The timeline itself is not touched here.
     */
    private val opacityListener = ChangeListener<OpacityData> { _, _, newValue ->
        if (animationWatchDog > watchDogLimit) {
            LogUtils.warning(TAG, "Typing animation stopped by watch dog!")
            onStopByWatchdogEvent?.invoke()
            animationWatchDog = 0
        } else {
            animationWatchDog++
            drawTypingAnimationItem(newValue)
        }
    }

    private var opacity: SimpleObjectProperty<OpacityData>? = null

    /**
     * checkNewTextWidth is true only when the second text fits and the clipped first text measures
     * the same at both widths. A resize that leaves the text layout unchanged therefore skips the
     * repaint.
     */
    private val widthListener = ChangeListener<Number> { _, oldValue, newValue ->
        val isNewWidth: Boolean = checkNewTextWidth(oldValue.toDouble(), newValue.toDouble())
        if (isTyping && !isNewWidth) {
            repaint()
        }
    }

    private val typingTextListener = ChangeListener<Pair<String, String>> { _, _, _ ->
        repaint()
    }

    /**
     * On the first start opacity is still null at this point, so startAnimation attaches its
     * listener after creating the property.
     */
    private fun bindListeners() {
        typingText.addListener(typingTextListener)
        widthProperty().addListener(widthListener)
        opacity?.addListener(opacityListener)
    }

    /**
     * The listeners are removed first, so resetting typingText below fires no repaint. The
     * timeline is stopped and dropped, so the next startAnimation builds a fresh one.
     */
    private fun unbindListeners() {
        widthProperty().removeListener(widthListener)
        opacity?.removeListener(opacityListener)
        typingText.removeListener(typingTextListener)
        gr = null
        typingText.set(null)
        isTyping = false
        opacity = null
        timeline?.stopFX()
        timeline?.keyFrames?.clear()
        timeline = null
    }

    /**
     * Returning true, together with the size hints below, lets a layout pane set this canvas's
     * width. The width listener then decides whether to repaint.
     */
    override fun isResizable(): Boolean {
        return true
    }

    override fun minWidth(height: Double): Double {
        return 0.0
    }

    override fun maxWidth(height: Double): Double {
        return Double.POSITIVE_INFINITY
    }

    /**
     * Prefers the current width, so layout keeps whichever width it last assigned.
     */
    override fun prefWidth(height: Double): Double {
        return width
    }

    private fun drawText() {
        gr?.apply {
            save()
            textAlign = TextAlignment.LEFT
            textBaseline = VPos.TOP
            val secondTypingTextWidth = calculateSecondTypingText()
            // If the second text, the dots and an ellipsis no longer fit, the first text is
            // dropped and only "..." plus the clipped second text is drawn. Example: width 90,
            // startX 0, a 60-wide second text and a 12-wide ellipsis give 60 + 30 + 12 = 102 > 90.
            if (checkSecondTextPlaced(secondTypingTextWidth)) {
                val text = getNotPlacedSecondText()
                clearRect(
                    startX,
                    startY,
                    computeTextWidth(
                        font = FontUtils.FONT_14,
                        text = text,
                        wrappingWidth = 0.0
                    ),
                    LABEL_HEIGHT
                )
                font = FontUtils.FONT_14
                fill = Colors.BLUE
                fillText(text, this@AnimatedTypingLabel.startX, this@AnimatedTypingLabel.startY)
            } else {
                // The first text gets whatever space remains after the dots and the full second
                // text. Example: width 200, startX 0 and a 60-wide second text clip it to 200 - 30
                // - 60 = 110.
                val firstTypingText = computeClippedText(
                    font = FontUtils.FONT_14,
                    text = typingText.get()?.first ?: "",
                    type = OverrunStyle.ELLIPSIS,
                    ellipsisString = "...",
                    availableWidth = this@AnimatedTypingLabel.width - this@AnimatedTypingLabel.startX - TYPING_ANIMATION_WIDTH - secondTypingTextWidth
                )
                val firstTypingTextWidth = computeTextWidth(
                    font = FontUtils.FONT_14,
                    text = firstTypingText,
                    wrappingWidth = 0.0
                )
                // Only the text area is cleared; the dot area is left to drawTypingAnimationItem.
                clearRect(
                    startX,
                    startY,
                    firstTypingTextWidth + secondTypingTextWidth,
                    LABEL_HEIGHT
                )
                font = FontUtils.FONT_14
                fill = Colors.BLUE
                fillText(firstTypingText, this@AnimatedTypingLabel.startX, this@AnimatedTypingLabel.startY)
                fillText(typingText.get()?.second ?: "", this@AnimatedTypingLabel.startX + firstTypingTextWidth, this@AnimatedTypingLabel.startY)
            }
            restore()
        }
    }

    var timeline: Timeline? = null

    fun startAnimation() {
        // This draws the text even when the timeline is already running. It does nothing if a stop
        // has set gr to null.
        drawText()
        if (timeline?.status != Animation.Status.RUNNING) {
            bindListeners()
            // After a stop gr is null, so the context is taken again and the label is cleared
            // before the text is redrawn.
            if (gr == null) {
                gr = graphicsContext2D
                clearLabel()
                drawText()
            }
            if (timeline == null) {
                opacity = null
                opacity = SimpleObjectProperty(opacityDataList[0])
                opacity?.addListener(opacityListener)
                // Builds 21 key frames spaced 0.05 s apart, one per table entry. One cycle
                // therefore lasts 1 s, and a run of 8 cycles lasts 8 s.
                val frames = (0..20).mapIndexed { index, element ->
                    KeyFrame(
                        Duration.seconds(element / 20.0),
                        KeyValue(opacity, opacityDataList[index])
                    )
                }.toTypedArray()
                timeline = Timeline(*frames)
                timeline?.apply {
                    setAutoReverse(false)
                    cycleCount = 8
                    // When a run ends, the timeline replays if typing is still on. Otherwise the
                    // label fires the callback, resets the watchdog and unbinds, the same teardown
                    // stopAnimation uses.
                    setOnFinished {
                        if (isTyping) {
                            timeline?.playFX()
                        } else {
                            onStopByWatchdogEvent?.invoke()
                            animationWatchDog = 0
                            unbindListeners()
                        }
                    }
                }
            }
            timeline?.playFX()
        }
    }

    fun stopAnimation() {
        // Resets the watchdog, then tears down the listeners, the timeline and the drawing
        // context.
        animationWatchDog = 0
        unbindListeners()
        clearLabel()
    }

    private fun clearLabel() {
        // Clears a rectangle as wide and as tall as the whole canvas, starting at startX and
        // startY.
        gr?.clearRect(
            startX,
            startY,
            width,
            height
        )
    }

    private fun drawTypingAnimationItem(opacityValue: OpacityData) {
        gr?.apply {
            // Dot positions are derived the same way as in drawText. In the overflow case the dots
            // follow the "..." line; otherwise they follow the clipped first text plus the second
            // text.
            val startSecondTypingText = calculateSecondTypingText()
            val (firstTypingTextWidth, secondTypingTextWidth) =
                if (checkSecondTextPlaced(startSecondTypingText)) {
                    val text = getNotPlacedSecondText()
                    0.0 to computeTextWidth(
                        font = FontUtils.FONT_14,
                        text = text,
                        wrappingWidth = 0.0
                    )
                } else {
                    calculateFirstTypingText(startSecondTypingText) to startSecondTypingText
                }

            save()
            fill = opacityValue.color.first
            // Each dot's square is cleared before its oval is filled, so the semi-transparent
            // color replaces the previous frame instead of blending over it. The dots sit at
            // offsets 4, 10 and 16 with size 4, leaving 2 px gaps.
            clearRect(
                startX + firstTypingTextWidth + secondTypingTextWidth + 4.0,
                startY + deltaYTyping,
                DOT_SIZE,
                DOT_SIZE
            )
            fillOval(
                startX + firstTypingTextWidth + secondTypingTextWidth + 4.0,
                startY + deltaYTyping,
                DOT_SIZE,
                DOT_SIZE
            )
            fill = opacityValue.color.second
            clearRect(
                startX + firstTypingTextWidth + secondTypingTextWidth + 10.0,
                startY + deltaYTyping,
                DOT_SIZE,
                DOT_SIZE
            )
            fillOval(
                startX + firstTypingTextWidth + secondTypingTextWidth + 10.0,
                startY + deltaYTyping,
                DOT_SIZE,
                DOT_SIZE
            )
            fill = opacityValue.color.third
            clearRect(
                startX + firstTypingTextWidth + secondTypingTextWidth + 16.0,
                startY + deltaYTyping,
                DOT_SIZE,
                DOT_SIZE
            )
            fillOval(
                startX + firstTypingTextWidth + secondTypingTextWidth + 16.0,
                startY + deltaYTyping,
                DOT_SIZE,
                DOT_SIZE
            )
            restore()
        }
    }

    /**
     * Returns the right edge of the content: the end of the text plus 20, the span the dots cover,
     * since the last dot ends at 16 + 4.
     */
    fun getCurrentFieldWidth(): Double {
        val startSecondTypingText = calculateSecondTypingText()
        val (firstTypingTextWidth, secondTypingTextWidth) =
            if (checkSecondTextPlaced(startSecondTypingText)) {
                val text = getNotPlacedSecondText()
                0.0 to computeTextWidth(
                    font = FontUtils.FONT_14,
                    text = text,
                    wrappingWidth = 0.0
                )
            } else {
                calculateFirstTypingText(startSecondTypingText) to startSecondTypingText
            }
        return startX + firstTypingTextWidth + secondTypingTextWidth + 20.0
    }

    /**
     * viewWidth lets checkNewTextWidth measure the clipped first text at a width other than the
     * current one.
     */
    private fun calculateFirstTypingText(
        secondTypingTextWidth: Double,
        viewWidth: Double = width,
    ): Double {
        return computeTextWidth(
            font = FontUtils.FONT_14,
            text = computeClippedText(
                font = FontUtils.FONT_14,
                text = typingText.get()?.first ?: "",
                type = OverrunStyle.ELLIPSIS,
                ellipsisString = "...",
                availableWidth = viewWidth - startX - TYPING_ANIMATION_WIDTH - secondTypingTextWidth
            ),
            wrappingWidth = 0.0
        )
    }

    /**
     * Returns 0.0 when there is no text pair or no second string.
     */
    private fun calculateSecondTypingText() = typingText.get()?.second?.let {
        computeTextWidth(
            font = FontUtils.FONT_14,
            text = it,
            wrappingWidth = 0.0
        )
    } ?: 0.0

    private fun checkNewTextWidth(
        oldWidth: Double,
        newWidth: Double,
    ): Boolean {
        var isFirstFlag = false
        val startSecondTypingText = calculateSecondTypingText()
        // Returns false whenever the second text does not fit, which makes the width listener
        // repaint.
        isFirstFlag = if (checkSecondTextPlaced(startSecondTypingText))
            false
        else {
            calculateFirstTypingText(startSecondTypingText, newWidth) == calculateFirstTypingText(startSecondTypingText, oldWidth)
        }
        return isFirstFlag
    }

    private fun checkSecondTextPlaced(secondTextWidth: Double): Boolean {
        // Without a second string this is always false, so only the path that clips the first text
        // is used.
        return typingText.get()?.second != null && (secondTextWidth + TYPING_ANIMATION_WIDTH + getEllipsisWidth() > (width - startX))
    }

    private fun getNotPlacedSecondText(): String {
        // The available width subtracts both the dots and the leading ellipsis. The clipped part
        // is trimmed before "..." is put in front of it.
        return "..." + computeClippedText(
            font = FontUtils.FONT_14,
            text = typingText.get()?.second ?: "",
            type = OverrunStyle.ELLIPSIS,
            ellipsisString = "...",
            availableWidth = (width - startX - TYPING_ANIMATION_WIDTH - getEllipsisWidth())
        ).trim()
    }

    private fun getEllipsisWidth() = computeTextWidth(
        font = FontUtils.FONT_14,
        text = "...",
        wrappingWidth = 0.0
    )

    /**
     * Redraws only the text; the dots come back on the next opacity change.
     */
    fun repaint() {
        clearLabel()
        drawText()
    }
}
