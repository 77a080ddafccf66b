/*
 * Draws remote desktop frames and the remote pointer image on a JavaFX canvas that is scaled to
 * fit the space it is given. Frames arrive through setImage and pointer moves through
 * setCursorPosition, and both schedule draw with Platform.runLater. resize records the available
 * size, resizeCanvas shrinks the canvas to the scaled frame, and draw applies the scale type and
 * the pan offsets xStart/yStart. The on-screen pointer switches between the remote cursor image, a
 * blocking icon and the default cursor as the mouse enters and leaves.
 */
package com.fenteno.rda.ui.aspia.views

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.OSContext.OS
import com.fenteno.rda.data.enums.aspia.viewer.Axis
import com.fenteno.rda.data.enums.aspia.viewer.ScaleType
import com.fenteno.rda.data.models.aspia.CursorImageData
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
  private var xStart = 0.0
  private var yStart = 0.0

  /**
   * Top-left corner where the remote cursor image is drawn, in frame coordinates: the pointer
   * position minus the hotspot.
   */
  private var xStartCursor = 0.0
  private var yStartCursor = 0.0

  /**
   * Last usable size offered by resize; the canvas never grows beyond it.
   */
  private var windowWidth: Double = 0.0
  private var windowHeight: Double = 0.0

  var scaleAxis: Axis = Axis.X
    private set

  var scaleType: ScaleType = ScaleType.COMPRESSED
    set(value) {
      // Changing the scale type resets panning, so an offset from one mode does not carry into
      // another.
      field = value
      setStartCoordinate(0.0, 0.0)
    }

  private var frame: Image? = null
  private var frameCursor: Image? = null
  private var isBlockingCursor = false
  private var hotspotX: Int = 0
  private var hotspotY: Int = 0
  /**
   * Holds the cursor image while the host cursor is hidden, so it can be restored.
   */
  private var tempCursorImage: Image? = null
  private var isVisibleHostCursor: Boolean = true
  private val blockCursor: Image? = Icons.get("blocking-cursor")?.activeImage

  private var isMouseEntered: Boolean = false
  private var isViewerActive: Boolean = false
  private var defaultCursor: Boolean = false

  init {
    graphicsContext2D.textAlign = TextAlignment.CENTER
    graphicsContext2D.textBaseline = VPos.CENTER
    graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 20.0)

    isFocusTraversable = false
    resizeCanvas()
  }

  fun setStartCoordinate(x: Double, y: Double) {
    xStart = x
    yStart = y
  }

  override fun draw() {
    val gc = graphicsContext2D
    gc.save()
    frame?.let {
      if (it.width <= 0 || it.height <= 0) {
        return
      }

      // Local copies, so the ORIGINAL-mode pan shift does not build up in the stored position
      // across redraws.
      var tempXStartCursor = xStartCursor
      var tempYStartCursor = yStartCursor

      when (scaleType) {
        ScaleType.COMPRESSED -> {
          // Fits the whole frame: a 1920x1080 frame on a 960x600 canvas gives min(0.5, 0.556) =
          // 0.5.
          val scaleValue: Double = minOf(width / it.width, height / it.height)
          gc.scale(scaleValue, scaleValue)
          // Compressed mode always shows the whole frame, so any pan offset is dropped.
          xStart = 0.0
          yStart = 0.0
        }

        ScaleType.AUTOCOMPRESSED -> {
          val scaleValue: Double = min(width / it.width, height / it.height, 1.0)
          gc.scale(scaleValue, scaleValue)
        }

        ScaleType.ORIGINAL -> {
          // Moves the cursor with the panned frame: with xStart = -200, a cursor at frame x 500 is
          // drawn at 300.
          tempXStartCursor -= abs(xStart)
          tempYStartCursor -= abs(yStart)
        }
      }

      gc.drawImage(it, xStart, yStart)
      frameCursor?.let { cursor ->
        gc.drawImage(cursor, tempXStartCursor, tempYStartCursor)
      }
      gc.restore()
    }
  }

  private fun emptyImage() {
    val gc = graphicsContext2D
    gc.fill = Color.GREY
    gc.fillRect(0.0, 0.0, gc.canvas.width, gc.canvas.height)
  }

  fun resizeCanvas() {
    frame?.let {
      val ratio = it.width / it.height

      // tempHeight is the height the frame would need at full window width. For a 1000x500 window
      // and a 1920x1080 frame it is 562.5, which is more than 500, so height limits the scale
      // (Axis.Y).
      val tempHeight = windowWidth / ratio
      scaleAxis = if (tempHeight > windowHeight) Axis.Y else Axis.X

      val scaleValue = when (scaleType) {
        ScaleType.COMPRESSED -> when (scaleAxis) {
          Axis.X -> windowWidth / it.width
          Axis.Y -> windowHeight / it.height
        }

        ScaleType.AUTOCOMPRESSED -> when (scaleAxis) {
          Axis.X -> min(windowWidth / it.width, 1.0)
          Axis.Y -> min(windowHeight / it.height, 1.0)
        }

        ScaleType.ORIGINAL -> 1.0
      }
      // Continuing that example, the scale is 500/1080 ≈ 0.463, so the canvas becomes about
      // 889x500. In ORIGINAL mode the canvas is clipped to the window.
      width = min(it.width * scaleValue, windowWidth)
      height = min(it.height * scaleValue, windowHeight)
    }
  }

  override fun resize(width: Double, height: Double) {
    // Sizes of 1 or less are ignored, so the previous window size is kept.
    if (width > 1.0) {
      windowWidth = width
    }
    if (height > 1.0) {
      windowHeight = height
    }
    // A new size invalidates the pan offsets.
    setStartCoordinate(0.0, 0.0)
    Platform.runLater {
      resizeCanvas()
      draw()
    }
  }

  fun setVisibleHostCursorImage(visible: Boolean) {
    // Skipping repeat calls keeps a second hide from overwriting the stashed image with null.
    if (isVisibleHostCursor == visible) return
    isVisibleHostCursor = visible
    if (visible) {
      this.frameCursor = tempCursorImage
      tempCursorImage = null
    } else {
      tempCursorImage = this.frameCursor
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

  fun isDefaultCursor() = defaultCursor

  fun blockingCursor(blockHostControl: Boolean) {
    this.isBlockingCursor = blockHostControl
    // The flag is still stored, so updateCursor applies it on the next mouseEntered.
    if (!isMouseEntered) return
    updateCursor()
  }

  private fun updateCursor() {
    cursor = if (isBlockingCursor) ImageCursor(blockCursor)
    else ImageCursor(frameCursor, hotspotX.toDouble(), hotspotY.toDouble())
  }

  fun setDefaultCursor() {
    frameCursor = null
    setCustomCursor(Cursor.DEFAULT)
    scene?.apply {
      root.cursor = Cursor.DEFAULT
      cursor = Cursor.DEFAULT
    }
  }

  fun setCursorImage(cursorImageData: CursorImageData, showHostMouse: Boolean) {
    // The image is drawn on the canvas only when the host mouse is shown. The hotspot is kept
    // either way because setCursorPosition needs it.
    frameCursor = if (showHostMouse) cursorImageData.image else null
    hotspotX = cursorImageData.hotspotX
    hotspotY = cursorImageData.hotspotY
    // The pointer is not replaced while it is outside the canvas or while the blocking icon is
    // shown.
    if (!isMouseEntered || (isMouseEntered && isBlockingCursor)) return
    if (os === OS.WINDOWS) destroyOldCursor()
    setCustomCursor(ImageCursor(cursorImageData.image, hotspotX.toDouble(), hotspotY.toDouble()))
  }

  private fun setCustomCursor(cursor: Cursor) {
    if (os === OS.WINDOWS) destroyOldCursor()
    this.cursor = cursor
  }

  fun setCursorPosition(x: Double, y: Double) {
    // Example: a pointer at (100, 50) with hotspot (4, 2) puts the image at (96, 48).
    xStartCursor = x - hotspotX
    yStartCursor = y - hotspotY
    Platform.runLater { draw() }
  }

  fun setImage(img: Image?) {
    Platform.runLater {
      if (img != null) {
        frame = img
        resizeCanvas()
        draw()
      } else {
        // Only the display is greyed; frame keeps the last image, so getScreenshot still returns
        // it.
        emptyImage()
      }
    }
  }

  fun getScreenshot(): Image? {
    return frame
  }

  fun changeAspiaFocus(newValue: Boolean) {
    isViewerActive = newValue
  }
}
