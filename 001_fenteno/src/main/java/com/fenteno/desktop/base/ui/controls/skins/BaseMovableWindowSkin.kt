/*
 * Provides shared state and mouse handling for a skin whose content lives in its own window. It
 * computes a start position, builds contentContainer with press and drag handlers, and moves the
 * content's window while the primary button is dragged. Subclasses supply the window and how it is
 * shown and positioned, and may override the empty hooks. onDestroy detaches the handlers, calls
 * unbind, hides the window and disposes the skin, in that order.
 */
package com.fenteno.desktop.base.ui.controls.skins

import com.fenteno.desktop.base.ui.controls.movableview.BaseMovableControl
import javafx.event.EventHandler
import javafx.scene.control.SkinBase
import javafx.scene.input.MouseEvent
import javafx.scene.layout.VBox
import javafx.stage.Screen
import javafx.stage.Window

/**
 * Базовый скин перемещаемого окна.
 */
abstract class BaseMovableWindowSkin<T : BaseMovableControl>(
    control: T,
    screenIndex: Int
) : SkinBase<T>(control) {

    /**
     * The default start point is half the primary screen's visual width and height. A non-negative
     * screenIndex replaces it in init, and dragging later sets it to the window's top-left corner.
     */
    protected var posX = Screen.getPrimary().visualBounds.width / 2
    protected var posY = Screen.getPrimary().visualBounds.height / 2

    /**
     * Screen position of the last press or drag event; each drag moves the window by the
     * difference from it.
     */
    protected var startPosX = 0.0
    protected var startPosY = 0.0

    protected var deltaX: Double = 0.0
    protected var deltaY: Double = 0.0

    protected abstract val mainWindow: Window
    protected abstract fun setShowWindowPosition(posX: Double, posY: Double)

    init {
        // The index must be below the number of screens or the lookup throws. For example, a
        // screen with visual minX 1920 and width 1920 gives posX 2880, its centre.
        if (screenIndex>=0){
            posX = Screen.getScreens()[screenIndex].visualBounds.minX + Screen.getScreens()[screenIndex].visualBounds.width / 2
            posY = Screen.getScreens()[screenIndex].visualBounds.minY + Screen.getScreens()[screenIndex].visualBounds.height / 2
        }
    }

    fun show() {
        showWindow()
    }

    abstract fun showWindow()

    protected fun hideWindow() {
        mainWindow.hide()
    }

    protected val contentContainer = VBox().also {
        it.id = "contentContainer"
        it.accessibleText = "contentContainer"
        it.isFillWidth = false
        it.styleClass.add("content-container")
        it.spacing = 2.0
        it.onMousePressed = EventHandler(this::onWindowMousePressed)
        it.onMouseDragged = EventHandler(this::onWindowMouseDragged)
        it.onMouseMoved = EventHandler(this::onWindowMouseMoved)
    }

    protected open fun onWindowMouseDragged(event: MouseEvent) {
        // Only a plain primary-button drag, with no modifier keys and no other button, moves the
        // window.
        if (
            event.isPrimaryButtonDown &&
            !event.isShiftDown &&
            !event.isControlDown &&
            !event.isAltDown &&
            !event.isMetaDown &&
            !event.isSecondaryButtonDown &&
            !event.isMiddleButtonDown
        ) {
            contentContainer.scene?.window?.also {
                it.x += event.screenX - startPosX
            }

            contentContainer.scene?.window?.also {
                it.y += event.screenY - startPosY
            }

            // Resetting the start point makes every move incremental: after a press at screenX
            // 500, an event at 510 moves the window by 10 and a following one at 515 moves it by 5
            // more.
            startPosX = event.screenX
            startPosY = event.screenY

            // Throws if the content is not in a scene with a window, though the moves above would
            // then have been skipped.
            posX = contentContainer.scene?.window?.x!!
            posY = contentContainer.scene?.window?.y!!

            onPositionChanged(posX, posY)
        }
    }

    protected open fun onWindowMousePressed(event: MouseEvent) {
        if (
            event.isPrimaryButtonDown &&
            !event.isShiftDown &&
            !event.isControlDown &&
            !event.isAltDown &&
            !event.isMetaDown &&
            !event.isSecondaryButtonDown &&
            !event.isMiddleButtonDown
        ) {
            startPosX = event.screenX
            startPosY = event.screenY

            deltaX = event.sceneX
            deltaY = event.sceneY
        }
    }

    protected open fun onWindowMouseMoved(event: MouseEvent) {

    }

    protected open fun onPositionChanged(x: Double, y: Double) {

    }

    protected open fun bindListeners(){

    }

    protected open fun unbind() {

    }

    open fun onDestroy() {
        // Detaches the three handlers set on contentContainer so later mouse events no longer
        // reach this skin.
        contentContainer.onMousePressed = null
        contentContainer.onMouseMoved = null
        contentContainer.onMouseDragged = null
        unbind()
        hideWindow()
        dispose()
    }

    open fun onLocaleChanged(){

    }
}
