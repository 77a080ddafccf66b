/*
 * JavaFX skin for RemoteViewport that holds one RemoteViewportCanvas as its only child and passes
 * the control's calls through to it. Its own logic is limited to resize, which reports the canvas
 * size back to the control, and onDestroy, which detaches the canvas's drag and mouse-move
 * handlers.
 */
package com.fenteno.rda.ui.viewer.views

import com.fenteno.desktop.context.IApplicationContext.OS
import com.fenteno.rda.core.data.enums.viewer.Axis
import com.fenteno.rda.core.data.enums.viewer.ScaleType
import com.fenteno.rda.core.data.models.CursorImageData

import javafx.scene.control.SkinBase
import javafx.scene.image.Image

class RemoteViewportSkin(val control: RemoteViewport, os: OS) : SkinBase<RemoteViewport>(control) {

    private val rdaViewHolder = RemoteViewportCanvas(os)

    init {
        children.add(rdaViewHolder)
    }

    fun blockingCursor(blockHostControl: Boolean) {
        rdaViewHolder.blockingCursor(blockHostControl)
    }

    fun setScaleType(scaleType: ScaleType) {
        rdaViewHolder.scaleType = scaleType
    }

    fun setStartCoordinate(x: Double, y: Double) {
        rdaViewHolder.setStartCoordinate(x, y)
    }

    fun getScaleType(): ScaleType = rdaViewHolder.scaleType

    /**
     * Only recomputes the canvas size and does not repaint it.
     */
    fun updateDraw() {
        rdaViewHolder.resizeCanvas()
    }

    fun getScaleAxis(): Axis = rdaViewHolder.scaleAxis

    fun setImage(img: Image?) {
        rdaViewHolder.setImage(img)
    }

    fun setVisibleHostCursorImage(visible: Boolean) {
        rdaViewHolder.setVisibleHostCursorImage(visible)
    }

    fun setDefaultCursor() {
        rdaViewHolder.setDefaultCursor()
    }

    fun isDefaultCursor(): Boolean {
        return rdaViewHolder.isDefaultCursor()
    }

    fun setCursorImage(cursorImageData: CursorImageData, showHostMouse: Boolean) {
        rdaViewHolder.setCursorImage(cursorImageData, showHostMouse)
    }

    fun setCursorPosition(x: Double, y: Double) {
        rdaViewHolder.setCursorPosition(x, y)
    }

    fun draw() {
        rdaViewHolder.draw()
    }

    /**
     * The canvas is skipped only when both sizes are 1 or less. control.setSize reads the canvas
     * size right away, but the canvas applies the new size later through runLater, so the control
     * receives the size from before this resize.
     */
    fun resize(width: Double, height: Double) {
        if (width > 1 || height > 1) {
            rdaViewHolder.resize(width, height)
        }
        control.setSize(rdaViewHolder.width, rdaViewHolder.height)
    }

    fun mouseEntered() {
        rdaViewHolder.mouseEntered()
    }

    fun mouseExited() {
        rdaViewHolder.mouseExited()
    }

    fun getScreenshot() = rdaViewHolder.getScreenshot()

    /**
     * Clears only the drag and mouse-move handlers; other handlers on the canvas are left as they
     * are.
     */
    fun onDestroy() {
        with(rdaViewHolder) {
            onDragOver = null
            onDragEntered = null
            onDragExited = null
            onDragDropped = null
            onMouseMoved = null
        }
    }
}
