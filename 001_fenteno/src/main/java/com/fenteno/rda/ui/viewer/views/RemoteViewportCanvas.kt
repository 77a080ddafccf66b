/*
 * Renders frames of a remote screen onto a JavaFX canvas, fits the canvas to the frame's aspect
 * ratio inside the window, and paints a host cursor image over the frame. New frames and cursor
 * positions arrive through setImage and setCursorPosition, which queue resizeCanvas and draw onto
 * the FX thread with Platform.runLater. Scale type, window size and the draw offset (xStart,
 * yStart) are state shared by resizeCanvas and draw, and changing the scale type or resizing
 * resets the offset to the origin. Separately, the mouse pointer over the canvas switches between
 * the default cursor, a blocking icon and an ImageCursor built from the host cursor, driven by the
 * mouse-entered and blocking flags.
 */
package com.fenteno.rda.ui.viewer.views

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.context.IApplicationContext.OS
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.enums.viewer.Axis
import com.fenteno.rda.core.data.enums.viewer.ScaleType
import com.fenteno.rda.core.data.models.CursorImageData
import com.fenteno.rda.utils.min
import com.fenteno.rda.utils.platform.windows.cursor.destroyOldCursor

import javafx.application.Platform
import javafx.geometry.VPos
import javafx.scene.Cursor
import javafx.scene.ImageCursor
import javafx.scene.canvas.Canvas
import javafx.scene.image.Image
import javafx.scene.paint.Color
import javafx.scene.text.TextAlignment

import kotlin.math.abs
import kotlin.math.min

class RemoteViewportCanvas(val os: OS) : Canvas(), IOnCanvas {

    /**
     * Offset at which the frame is drawn; draw forces it back to zero in COMPRESSED mode, so it
     * only persists in the other modes.
     */
    private var xStart = 0.0
    private var yStart = 0.0

    /**
     * Top-left corner for the host cursor image, already shifted by the hotspot in
     * setCursorPosition.
     */
    private var xStartCursor = 0.0
    private var yStartCursor = 0.0

    /**
     * Last window size above 1 pixel passed to resize; resizeCanvas fits the canvas inside these
     * bounds.
     */
    private var windowWidth: Double = 0.0
    private var windowHeight: Double = 0.0

    var scaleAxis = Axis.X
        private set

    /**
     * Any assignment, even of the same value, moves the draw offset back to the origin.
     */
    var scaleType: ScaleType = ScaleType.COMPRESSED
        set(value) {
            field = value
            setStartCoordinate(0.0, 0.0)
        }

    private var frame: Image? = null
    /**
     * Host cursor image painted into the frame; null while hidden, after setDefaultCursor, or when
     * the host mouse is not shown.
     */
    private var frameCursor: Image? = null

    private var isBlockingCursor = false
    private var hotspotX = 0
    private var hotspotY = 0

    /**
     * Holds frameCursor while setVisibleHostCursorImage(false) hides it, so showing it again
     * restores the same image.
     */
    private var tempCursorImage: Image? = null
    /**
     * Last received host cursor, kept even when it is not painted so updateCursor can still build
     * the pointer from it.
     */
    private var hostCursorImage: Image? = null

    private var isVisibleHostCursor = true

    private val blockCursor = Icons["blocking-cursor"]?.activeImage
    private var isMouseEntered = false
    private var defaultCursor = false

    init {
        graphicsContext2D.apply {
            textAlign = TextAlignment.CENTER
            textBaseline = VPos.CENTER
            font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 20.0)
        }
        isFocusTraversable = false
        // Has no effect here because no frame is loaded yet.
        resizeCanvas()
    }

    fun setStartCoordinate(x: Double, y: Double) {
        xStart = x
        yStart = y
    }

    /**
     * Skips frames with zero width or height, and save/restore stops the scale from piling up
     * across calls. Example: a 1920x1080 frame on an 800x450 canvas in COMPRESSED gives min(0.417,
     * 0.417) = 0.417; a 640x360 frame in AUTOCOMPRESSED gives min(1.25, 1.25, 1.0) = 1.0, so small
     * frames are never enlarged. The cursor is drawn in the same scaled space as the frame.
     */
    override fun draw() {
        graphicsContext2D.apply {
            frame?.let { loaded ->
                (if (loaded.width > 0.0 && loaded.height > 0.0) {
                    loaded
                } else {
                    null
                })?.let { image ->
                    save()

                    var tempXStartCursor = xStartCursor
                    var tempYStartCursor = yStartCursor

                    when (scaleType) {
                        ScaleType.COMPRESSED -> {
                            val scaleValue = min(width / image.width, height / image.height)
                            scale(scaleValue, scaleValue)
                            xStart = 0.0
                            yStart = 0.0
                        }

                        ScaleType.AUTOCOMPRESSED -> {
                            val scaleValue = min(width / image.width, height / image.height, 1.0)
                            scale(scaleValue, scaleValue)
                        }

                        ScaleType.ORIGINAL -> {
                            // With an offset of -100, the frame is drawn at -100 and the cursor
                            // moves 100 pixels left with it.
                            tempXStartCursor -= abs(xStart)
                            tempYStartCursor -= abs(yStart)
                        }
                    }

                    drawImage(image, xStart, yStart)
                    frameCursor?.let {
                        drawImage(it, tempXStartCursor, tempYStartCursor)
                    }

                    restore()
                }
            }
        }
    }

    /**
     * Paints the whole canvas grey without clearing the stored frame.
     */
    private fun emptyImage() {
        graphicsContext2D.apply {
            fill = Color.GREY
            fillRect(0.0, 0.0, canvas.width, canvas.height)
        }
    }

    /**
     * Picks the axis that limits the fit, then sizes the canvas. Example: a 1920x1080 frame in a
     * 1000x500 window gives ratio 1.778 and tempHeight 562.5 > 500, so Axis.Y, scale 500/1080 =
     * 0.463 and a canvas of 888.9x500. It does nothing while no frame is loaded.
     */
    fun resizeCanvas() {
        frame?.let { image ->
            val ratio = image.width / image.height
            val tempHeight = windowWidth / ratio
            scaleAxis = if (tempHeight > windowHeight) {
                Axis.Y
            } else {
                Axis.X
            }

            val scaleValue = when (scaleType) {
                ScaleType.COMPRESSED -> {
                    when (scaleAxis) {
                        Axis.X -> windowWidth / image.width
                        Axis.Y -> windowHeight / image.height
                    }
                }

                ScaleType.AUTOCOMPRESSED -> {
                    when (scaleAxis) {
                        Axis.X -> min(windowWidth / image.width, 1.0)
                        Axis.Y -> min(windowHeight / image.height, 1.0)
                    }
                }

                ScaleType.ORIGINAL -> 1.0
            }

            // In ORIGINAL mode a frame larger than the window is clamped to the window size.
            width = min(image.width * scaleValue, windowWidth)
            height = min(image.height * scaleValue, windowHeight)
        }
    }

    /**
     * A size of 1 or less keeps the previous value for that dimension; the resize and redraw run
     * later on the FX thread.
     */
    override fun resize(width: Double, height: Double) {
        if (width > 1) {
            windowWidth = width
        }
        if (height > 1) {
            windowHeight = height
        }
        setStartCoordinate(0.0, 0.0)
        Platform.runLater {
            resizeCanvas()
            draw()
        }
    }

    fun setVisibleHostCursorImage(visible: Boolean) {
        // Returning early matters: a repeated hide would otherwise overwrite the stored image with
        // null.
        if (isVisibleHostCursor == visible) {
            return
        }

        isVisibleHostCursor = visible
        // The hidden cursor image is kept aside so it can be restored when shown again
        if (visible) {
            frameCursor = tempCursorImage
            tempCursorImage = null
        } else {
            tempCursorImage = frameCursor
            frameCursor = null
        }
    }

    fun mouseEntered() {
        defaultCursor = false
        isMouseEntered = true
        updateCursor()
    }

    fun mouseExited() {
        isMouseEntered = false
        defaultCursor = true
        setDefaultCursor()
    }

    fun isDefaultCursor(): Boolean = defaultCursor

    fun blockingCursor(blockHostControl: Boolean) {
        isBlockingCursor = blockHostControl

        // While the mouse is outside, only the flag is stored, and mouseEntered applies it later.
        if (isMouseEntered.not()) return

        updateCursor()
    }

    private fun updateCursor() {
        cursor = if (isBlockingCursor) {
            ImageCursor(blockCursor)
        } else {
            hostCursorImage?.let { ImageCursor(it, hotspotX.toDouble(), hotspotY.toDouble()) }
                ?: Cursor.DEFAULT
        }
    }

    fun setDefaultCursor() {
        // Clearing frameCursor stops the host cursor from being painted on the next draw.
        frameCursor = null
        setCustomCursor(Cursor.DEFAULT)
        scene?.let { scene ->
            scene.root.cursor = Cursor.DEFAULT
            scene.cursor = Cursor.DEFAULT
        }
    }

    /**
     * Stores the image and hotspot even when they are not shown, but changes the pointer only
     * while the mouse is inside and blocking is off.
     */
    fun setCursorImage(cursorImageData: CursorImageData, showHostMouse: Boolean) {
        frameCursor = if (showHostMouse) {
            cursorImageData.image
        } else {
            null
        }

        hostCursorImage = cursorImageData.image
        hotspotX = cursorImageData.hotspotX
        hotspotY = cursorImageData.hotspotY

        if (isMouseEntered && isBlockingCursor.not()) {
            if (os == OS.WINDOWS) {
                destroyOldCursor()
            }
            setCustomCursor(
                ImageCursor(
                    cursorImageData.image,
                    hotspotX.toDouble(),
                    hotspotY.toDouble()
                )
            )
        }
    }

    private fun setCustomCursor(cursor: Cursor) {
        if (os == OS.WINDOWS) {
            destroyOldCursor()
        }
        this.cursor = cursor
    }

    fun setCursorPosition(x: Double, y: Double) {
        // Subtracting the hotspot makes the hotspot pixel land on (x, y).
        xStartCursor = x - hotspotX
        yStartCursor = y - hotspotY

        Platform.runLater {
            draw()
        }
    }

    /**
     * A null image paints grey but leaves the previous frame in place, so getScreenshot still
     * returns it.
     */
    fun setImage(img: Image?) {
        Platform.runLater {
            if (img != null) {
                frame = img
                resizeCanvas()
                draw()
            } else {
                emptyImage()
            }
        }
    }

    fun getScreenshot() = frame
}
