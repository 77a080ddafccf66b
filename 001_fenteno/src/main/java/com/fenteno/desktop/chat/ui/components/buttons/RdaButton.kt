package com.fenteno.desktop.chat.ui.components.buttons

import com.fenteno.desktop.base.ui.controls.RoundBounds
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.core.data.enums.RdaButtonState
import com.fenteno.desktop.style.Icons
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.image.Image
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

/**
 * Button for starting or stopping remote access, with a small inner button that opens a context menu
 */
class RdaButton : IconButton() {

    /**
     * Callback that is called when the start remote access button is pressed
     */
    internal var onStartRemoteClick: (() -> Unit)? = null

    /**
     * Callback that is called when the stop remote access button is pressed
     */
    internal var onStopRemoteClick: (() -> Unit)? = null

    /**
     * Callback that is called when the small button located inside is pressed
     */
    private var onDownButtonClick: (() -> Unit)? = null

    /**
     * Context menu that opens when the small button located inside is pressed
     */
    private var contextMenu : ContextMenu = ContextMenu()

    /**
     * These are loaded once. Any of them may be null, and getCurrentImage then logs a warning and
     * uses the regular icon.
     */
    private val remoteDownButtonHover : Image? = Icons.get("chat-panel-rda-hover-down")?.regular
    private val remoteDownButtonActive : Image? = Icons.get("chat-panel-rda-active-down")?.regular
    private val remoteGeneralButtonHover : Image? = Icons.get("chat-panel-rda-hover-general")?.regular
    private val remoteGeneralButtonActive : Image? = Icons.get("chat-panel-rda-active")?.regular
    private val removeHoverAllButton : Image? = Icons.get("chat-panel-rda-hover-all")?.regular

    /**
     * Redraws only when the area changes, so moving inside one area does not repaint.
     */
    private var cursorOnDownButtonArea : Boolean = false
        set(value) {
            if(value != field) {
                field = value
                redraw()
            }
        }

    /**
     * Null until the first draw, so clicks and moves before that count as outside the small
     * button.
     */
    private var downButtonBounds : RoundBounds? = null

    /**
     * Starts at construction time, so a click within 500 ms of creating the button is dropped.
     */
    private var lastTick : Long = System.currentTimeMillis()
    /**
     * State of the main icon
     */
    var state : RdaButtonState = RdaButtonState.REMOTE_READY
        set(value) {
            field = value
            when(field) {
                RdaButtonState.REMOTE_READY -> {
                    this.icon = Icons.get("chat-panel-rda")
                    this.setLocalizedTooltip("chat.action_remote")
                }
                RdaButtonState.REMOTE_ACTIVE -> {
                    this.icon = Icons.get("chat-panel-rda-end")
                    this.setLocalizedTooltip("chat.action_remote_disconnect")
                }
            }
        }

    /**
     * Event handler registered to handle mouse clicks
     */
    private val mouseClickEventHandler = EventHandler<MouseEvent> { event->
        if(event.button!=MouseButton.PRIMARY || !allowClick()) return@EventHandler
        // Converted to local coordinates so they can be compared with downButtonBounds.
        val coordinates = this.screenToLocal(event.screenX, event.screenY)
        when(state) {
            RdaButtonState.REMOTE_READY -> {
                // Checking if the click is on the small button inside
                if(downButtonBounds?.contains(coordinates.x, coordinates.y) == true) {
                    // A click on the small button while the menu is showing does nothing; it does
                    // not reopen the menu.
                    if(contextMenu.isShowing) return@EventHandler
                    val image = getCurrentImage()
                    onDownButtonClick?.invoke()
                    // The screen point minus the local offset gives the button origin, and adding
                    // the image size puts the menu at its lower-right corner. Example: screen
                    // (500,300), local (30,30), 40x40 image gives (510,310).
                    contextMenu.show(this, event.screenX + image.width - coordinates.x,
                        event.screenY + image.height - coordinates.y )
                } else {
                    // Clicking the main area closes an open menu before starting remote access.
                    contextMenu.hide()
                    onStartRemoteClick?.invoke()
                }
            }
            RdaButtonState.REMOTE_ACTIVE -> {
                // In the active state the small-button area has no special meaning.
                onStopRemoteClick?.invoke()
            }
        }
    }

    init {
        this.addEventHandler(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)
        onMouseMoved = EventHandler {
            // After the movement of the cursor, I recalculate to what area
            // and whether it reacts to mouse click or not.
            // This needs to be done so that the different images and tooltip are displayed adequately
            val coordinates = this.screenToLocal(it.screenX, it.screenY)
            this.cursorOnDownButtonArea = downButtonBounds?.contains(coordinates.x, coordinates.y) == true
        }
        contextMenu.apply {
            // On hide, redraw to drop the "hover all" image used while the menu is open.
            isAutoHide = true
            onHidden = EventHandler {
                this@RdaButton.redraw()
            }
        }
    }

    /**
     * Setting a callback for pressing the primary button
     */
    fun setOnStartRemoteClick(value: () -> Unit) {
        onStartRemoteClick = value
    }

    /**
     * Setting a callback for pressing the active, second button
     */
    fun setOnStopRemoteClick(value: () -> Unit) {
        onStopRemoteClick = value
    }

    /**
     * Setting a callback for pressing the small button inside
     */
    fun setOnContextMenuShow(value: () -> Unit) {
        onDownButtonClick = value
    }

    fun setContextMenuItems(vararg items: MenuItem) {
        // An empty call keeps the current items.
        if(items.isNotEmpty()) {
            contextMenu.items.setAll(*items)
        }
    }

    fun hideContextMenu() {
        contextMenu.hide()
    }

    /**
     * Returns an image for the current state.
     * In the ready state the hover and pressed images depend on whether the cursor is over
     * the small inner button; while the context menu is shown, the "hover all" image is used.
     * Missing images fall back to the regular icon image.
     */
    override fun getCurrentImage(): Image {
        if(state !=RdaButtonState.REMOTE_READY) {
            return if(this.getState(State.DISABLE)) icon!!.disabledImage else super.getCurrentImage()
        }
        // Only the ready state uses the split images; with no icon set it throws.
        if(icon == null) throw IllegalArgumentException("Icon is not defined")
        return if(getState(State.DISABLE)) {
            icon!!.disabledImage
        } else if(getState(State.PRESSED) || getState(State.ACTIVE)) {
            if(cursorOnDownButtonArea) {
                remoteDownButtonActive ?: run {
                    logService.warning(TAG, "Remote hover all ico not found")
                    icon!!.regular
                }
            } else {
                remoteGeneralButtonActive ?: run {
                    logService.warning(TAG, "Remote hover all ico not found")
                    icon!!.regular
                }
            }
        } else if(getState(State.HOVER)) {
            if(cursorOnDownButtonArea) {
                remoteDownButtonHover ?: run {
                    logService.warning(TAG, "Remote hover down ico not found")
                    icon!!.regular
                }
            } else {
                remoteGeneralButtonHover ?: run {
                    logService.warning(TAG, "Remote hover general ico not found")
                    icon!!.regular
                }
            }
        } else {
            // The "hover all" image shows only while the menu is open and the button is neither
            // hovered nor pressed.
            if(contextMenu.isShowing) {
                removeHoverAllButton ?: run {
                    logService.warning(TAG, "Remote hover all ico not found")
                    icon!!.regular
                }
            } else {
                icon!!.regular
            }
        }
    }

    /**
     * Suppresses repeated clicks
     * @return `true` if more than 500 ms passed since the previous click, else `false`
     */
    private fun allowClick() : Boolean {
        val newTick = System.currentTimeMillis()
        // lastTick moves on rejected clicks too, and exactly 500 ms is rejected. Example: clicks
        // at 1000, 1400 and 1800 ms give allow, reject, reject.
        return if(newTick - lastTick > 500) {
            lastTick = newTick
            true
        } else {
            lastTick = newTick
            false
        }
    }


    /**
     * Drawing only this button, then the impact area is calculated only when it is drawn
     */
    override fun draw() {
        super.draw()
        val icon = getIconPosition()
        val x = icon.first.toDouble()
        val y = icon.second.toDouble()
        val image = getCurrentImage()

        // Rebuilt on every draw from the image for the current state. The round area is anchored
        // three quarters across and down the image. Example: icon at (10,10) with a 32x32 image
        // gives (34,34) and radius 12.
        downButtonBounds = RoundBounds(
            x + (image.width / 4) * 3,
            y + (image.height / 4) * 3,
            CLICK_AREA_RADIUS
        )
    }

    companion object {
        const val CLICK_AREA_RADIUS = 12.0
        private const val TAG = "RdaButton"
    }
}
