/*
 * Skin for RemoteViewport that hosts one RemoteViewportCanvas and passes calls through to it. The
 * only logic of its own is in resize, which reports the canvas size back to the control, and in
 * onDestroy, which detaches event handlers.
 */
package com.fenteno.rda.ui.aspia.views

import com.fenteno.desktop.base.ui.utils.OSContext.OS
import com.fenteno.rda.data.enums.aspia.viewer.Axis
import com.fenteno.rda.data.enums.aspia.viewer.ScaleType
import com.fenteno.rda.data.models.aspia.CursorImageData
import javafx.scene.control.SkinBase
import javafx.scene.image.Image

class RemoteViewportSkin(
  val control: RemoteViewport,
  os: OS
) : SkinBase<RemoteViewport>(control) {

  private val rdaViewHolder: RemoteViewportCanvas = RemoteViewportCanvas(os)
  private var isViewerActive: Boolean = false

  init {
    children.add(rdaViewHolder)
  }

  fun blockingCursor(blockHostControl: Boolean) {
    rdaViewHolder.blockingCursor(blockHostControl)
  }

  fun setScaleType(scaleType: ScaleType) {
    // Going through the canvas setter also resets the pan offsets.
    rdaViewHolder.scaleType = scaleType
  }

  fun setStartCoordinate(x: Double, y: Double) {
    rdaViewHolder.setStartCoordinate(x, y)
  }

  fun getScaleType() : ScaleType = rdaViewHolder.scaleType
  /**
   * Only resizes the canvas and does not redraw; call draw afterwards if the picture must change
   * at once.
   */
  fun updateDraw() {
    rdaViewHolder.resizeCanvas()
  }

  fun getScaleAxis() : Axis = rdaViewHolder.scaleAxis
  fun setImage(img: Image?) {
    rdaViewHolder.setImage(img)
  }

  fun setVisibleHostCursorImage(visible: Boolean) {
    rdaViewHolder.setVisibleHostCursorImage(visible)
  }

  fun setDefaultCursor() {
    rdaViewHolder.setDefaultCursor()
  }

  fun isDefaultCursor() : Boolean = rdaViewHolder.isDefaultCursor()

  fun setCursorImage(cursorImageData: CursorImageData, showHostMouse: Boolean) {
    rdaViewHolder.setCursorImage(cursorImageData, showHostMouse)
  }

  fun changeAspiaFocus(newValue: Boolean) {
    isViewerActive = newValue
    rdaViewHolder.changeAspiaFocus(newValue)
  }

  fun setCursorPosition(x: Double, y: Double) {
    rdaViewHolder.setCursorPosition(x, y)
  }

  fun draw() {
    rdaViewHolder.draw()
  }

  fun resize(width: Double, height: Double) {
    // The canvas is skipped only when both dimensions are 1 or less.
    if (width > 1 ||  height > 1) {
      rdaViewHolder.resize(width, height)
    }
    // The canvas recomputes its size later on the FX thread, so this reports the size from its
    // previous resizeCanvas.
    control.setSize(rdaViewHolder.width , rdaViewHolder.height)
  }

  fun mouseEntered() {
    rdaViewHolder.mouseEntered()
  }

  fun mouseExited() {
    rdaViewHolder.mouseExited()
  }
  fun getScreenshot(): Image? {
    return rdaViewHolder.getScreenshot()
  }

  /**
   * Clears the drag and mouse-move handlers set on the canvas so they no longer fire.
   */
  fun onDestroy() {
    rdaViewHolder.apply {
      onDragOver = null
      onDragEntered = null
      onDragExited = null
      onDragDropped = null
      onMouseMoved = null
    }
  }
}
