/*
 * Icon button that starts or stops a remote session, with a small circular down area near the
 * icon's lower-right corner that opens a context menu while ready. draw computes that circle from
 * the icon position and current image. Mouse moves track whether the cursor is inside it and
 * trigger a redraw, and getCurrentImage picks the image from state, disabled, pressed, active or
 * hover flags, the cursor area and whether the menu is showing. The click handler drops clicks
 * that come too quickly, then either opens the menu, starts the session or stops it.
 */
package com.fenteno.desktop.ui.custom.controls.buttons.rdabutton

import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.RdaButtonState
import com.fenteno.desktop.ui.custom.controls.RoundBounds
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.image.Image
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class RdaButton() : IconButton() {

    /**
     * Icon and tooltip change only when state is assigned; the initial value does not run this
     * setter.
     */
    var state: RdaButtonState = RdaButtonState.REMOTE_READY
        set(value) {
            field = value

            when (value) {
                RdaButtonState.REMOTE_READY -> {
                    icon = Icons.get("chat-panel-rda")
                    setLocalizedTooltip(this, "chat.action_remote")
                }
                RdaButtonState.REMOTE_ACTIVE -> {
                    icon = Icons.get("chat-panel-rda-end")
                    setLocalizedTooltip(this, "chat.action_remote_disconnect")
                }
            }
        }

    /**
     * Starting at construction time means a click within 500 ms of creating the button is
     * rejected.
     */
    private var lastTick: Long = System.currentTimeMillis()

    // Фикс двойного нажатия
    private fun allowClick(): Boolean {
        // lastTick is updated even when the click is rejected, so clicks 300 ms apart keep
        // failing: each measures 300 ms from the previous one, never more than 500.
        val now = System.currentTimeMillis()
        val result = now - lastTick > 500
        lastTick = now
        return result
    }

    /**
     * Any of these may be null; getCurrentImage then logs a warning and falls back to the icon's
     * regular image.
     */
    private val remoteDownButtonHover: Image? = Icons.get("chat-panel-rda-hover-down")?.regular
    private val remoteDownButtonActive: Image? = Icons.get("chat-panel-rda-active-down")?.regular
    private val remoteGeneralButtonHover: Image? = Icons.get("chat-panel-rda-hover-general")?.regular
    private val remoteGeneralButtonActive: Image? = Icons.get("chat-panel-rda-active")?.regular
    private val removeHoverAllButton: Image? = Icons.get("chat-panel-rda-hover-all")?.regular

    private var onStartRemoteClick: (() -> Unit)? = null
    private var onStopRemoteClick: (() -> Unit)? = null
    private var onDownButtonClick: (() -> Unit)? = null

    fun setOnStartRemoteClick(value: () -> Unit) {
        onStartRemoteClick = value
    }

    fun setOnStopRemoteClick(value: () -> Unit) {
        onStopRemoteClick = value
    }

    /**
     * The callback runs just before the context menu is shown.
     */
    fun setOnContextMenuShow(value: () -> Unit) {
        onDownButtonClick = value
    }

    private var cursorOnDownButtonArea: Boolean = false
    private fun setCursorOnDownButtonArea(value: Boolean) {
        // Redrawing only on a change avoids a redraw on every mouse move inside one area.
        if (value != cursorOnDownButtonArea) {
            cursorOnDownButtonArea = value
            redraw()
        }
    }

    private var downButtonBounds: RoundBounds? = null

    override fun draw() {
        super.draw()
        val(iX, iY) = iconPosition
        val img = getCurrentImage()
        // The circle is centred three quarters of the way across and down the image. For a 32x32
        // image at (4, 4) the centre is (28, 28), radius 12.
        downButtonBounds = RoundBounds(
            iX + img.width / 4 * 3,
            iY + img.height / 4 * 3,
            RdaButton.CLICK_AREA_RADIUS
        )
    }

    private var contextMenu: ContextMenu = ContextMenu().apply {
        isAutoHide = true
        // Redrawing on hide replaces the image used while the menu is showing.
        setOnHidden {
            redraw()
        }
    }

    fun setContextMenuItems(vararg items: MenuItem) {
        // An empty call leaves the existing items in place.
        if (items.isNotEmpty()) contextMenu.items.setAll(*items)
    }

    fun hideContextMenu() {
        contextMenu.hide()
    }

    override fun getCurrentImage(): Image {
        // When ready, disabled wins first, then pressed or active, then hover, then an open menu,
        // else the regular image. When active, only disabled is handled here and the rest goes to
        // the base class.
        return when (state) {
            RdaButtonState.REMOTE_READY -> {
                if (icon == null) throw IllegalArgumentException("Icon is not defined")
                if (getState(State.DISABLE)) {
                    return icon!!.disabledImage
                }
                if (getState(State.PRESSED) || getState(State.ACTIVE)) {
                    // нажатое или активное состояние
                    if (cursorOnDownButtonArea) {
                        remoteDownButtonActive ?: let {
                            LogUtils.warning(TAG, "Remote hover all ico not found")
                            icon!!.regular
                        }
                    } else {
                        remoteGeneralButtonActive ?: let {
                            LogUtils.warning(TAG, "Remote hover all ico not found")
                            icon!!.regular
                        }
                    }
                } else if (getState(State.HOVER)) {
                    if (cursorOnDownButtonArea) {
                        remoteDownButtonHover ?: let {
                            LogUtils.warning(TAG, "Remote hover down ico not found")
                            icon!!.regular
                        }
                    } else {
                        remoteGeneralButtonHover ?: let {
                            LogUtils.warning(TAG, "Remote hover general ico not found")
                            icon!!.regular
                        }
                    }
                } else {
                    if (contextMenu.isShowing) {
                        removeHoverAllButton ?: let {
                            LogUtils.warning(TAG, "Remote hover all ico not found")
                            icon!!.regular
                        }
                    } else {
                        icon!!.regular
                    }
                }
            }

            RdaButtonState.REMOTE_ACTIVE -> {
                if (getState(State.DISABLE)) {
                    return icon!!.disabledImage
                }
                super.getCurrentImage()
            }
        }
    }

    private val mouseClickEventHandler: EventHandler<MouseEvent> = EventHandler<MouseEvent> {
        // allowClick is only reached for primary clicks, so other buttons do not reset the timing.
        if (it.button != MouseButton.PRIMARY || !allowClick()) return@EventHandler

        val coordinates = this.screenToLocal(it.screenX, it.screenY)
        when (state) {
            RdaButtonState.REMOTE_READY -> {
                if (downButtonBounds?.contains(coordinates.x, coordinates.y) == true) {
                    // A click in the down area while the menu is open does nothing more.
                    if (contextMenu.isShowing) return@EventHandler
                    val img = getCurrentImage()
                    onDownButtonClick?.invoke()
                    // The screen position minus the local one gives the button's screen origin,
                    // plus the image size. A click at local (25, 27), screen (125, 227), with a
                    // 32x32 image shows the menu at (132, 232).
                    contextMenu.show(
                        this,
                        it.screenX + img.width - coordinates.x,
                        it.screenY + img.height - coordinates.y,
                    )
                } else {
                    // Clicking outside the down area closes any open menu before starting.
                    contextMenu.hide()
                    onStartRemoteClick?.invoke()
                }
            }

            RdaButtonState.REMOTE_ACTIVE -> {
                // While active, a primary click anywhere on the button stops the session.
                onStopRemoteClick?.invoke()
            }
        }
    }

    init {
        // addEventHandler adds to, rather than takes the place of, any handler set later through
        // setOnMouseClicked.
        addEventHandler(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)
        setOnMouseMoved {
            val point = screenToLocal(it.screenX, it.screenY)
            // Before the first draw there are no bounds, so the cursor counts as outside.
            setCursorOnDownButtonArea(downButtonBounds?.contains(point.x, point.y) ?: false)
        }
    }

    companion object {
        /**
         * Radius in local pixels of the circular down area.
         */
        const val CLICK_AREA_RADIUS: Double = 12.0
        private const val TAG = "RdaButton"
    }
}
