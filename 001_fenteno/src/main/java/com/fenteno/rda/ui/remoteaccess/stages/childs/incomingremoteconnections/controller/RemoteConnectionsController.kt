/*
 * Creates the movable incoming-connections panel for a given stage and screen and connects its
 * callbacks to the fragment. The constructor resolves a screen, checks whether the requested
 * position is visible on it, and otherwise computes a fallback position near the top-right of that
 * screen's visual bounds. The fallback is reported to the fragment before the panel is built.
 * Session items reach the panel only when setRemoteSessionItems is called, and locale changes and
 * destruction are passed straight on to the panel.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.controller

import com.fenteno.desktop.base.ui.utils.isVisibleOnScreen
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.fragment.RemoteConnectionsFragment
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.connections.control.MovableRAConnectionsControl
import javafx.stage.Screen
import javafx.stage.Stage

class RemoteConnectionsController(
    context: IApplicationContext,
    fragment: RemoteConnectionsFragment,
    stage: Stage,
    initialX: Double,
    initialY: Double,
    screenIndex: Int
): BaseController<RemoteConnectionsFragment>(fragment) {

    private val raConnectionsControl: MovableRAConnectionsControl

    init {
        // A negative screenIndex, or one past the end of Screen.getScreens(), falls back to the
        // primary screen.
        val screen = if(screenIndex >= 0) {
            Screen.getScreens().getOrNull(screenIndex) ?: Screen.getPrimary()
        } else {
            Screen.getPrimary()
        }

        // The visibility check is made with the raw screenIndex and the fixed 352.0 by 47.0 box,
        // the same two numbers used in the fallback calculation below.
        if(!isVisibleOnScreen(
            initialX, initialY, 352.0, 47.0, screenIndex)) {
            // Saved position is off-screen: move the panel to the top-right area of the screen
            val x = screen.visualBounds.maxX - 16.0 - 352.0
            // Example: with visual bounds maxX 1920 and minY 0, x = 1920 - 16 - 352 = 1552 and y =
            // 0 + 16 + 8 + 120 + 47 = 191.
            val y = screen.visualBounds.minY + 16.0 + 8.0 + 120.0 + 47.0
            // The fragment gets the fallback through the same handler the panel later calls when
            // it is moved.
            fragment.onPanelPositionChanged(WindowPosition(x, y))
            // Both branches must assign raConnectionsControl because it is a val with no
            // initializer.
            raConnectionsControl = MovableRAConnectionsControl(context, stage, x, y, screenIndex)
        } else {
            raConnectionsControl = MovableRAConnectionsControl(context, stage, initialX, initialY, screenIndex)
        }
        // This must run after the control exists, because every handler is set on
        // raConnectionsControl.
        bindListeners()
    }

    override fun bindListeners() {
        raConnectionsControl.onRemoteCloseSession = { fragment.onRemoteCloseSession(it) }
        raConnectionsControl.onCloseMovablePanel = {
            fragment.onCloseMovablePanel()
        }
        raConnectionsControl.onPanelPositionChanged = {
            fragment.onPanelPositionChanged(it)
        }
        raConnectionsControl.onClickRemoteSession = {
            fragment.onClickRemoteSession(it)
        }
        raConnectionsControl.onChangeManagementRemoteSession = { sessionID, isEnabled ->
            fragment.onChangeManagementRemoteSession(sessionID, isEnabled)
        }
    }

    /**
     * This replaces the panel's items with whatever fragment.list holds now, so the fragment must
     * update its list before calling it.
     */
    fun setRemoteSessionItems() {
        raConnectionsControl.sessionItems = fragment.list
    }

    override fun onLocaleChange() {
        raConnectionsControl.onLocaleChanged()
    }

    override fun onDestroy() {
        raConnectionsControl.onDestroy()
        super.onDestroy()
    }
}
