/*
 * Starts a tab drag by bringing the tab forward and switching to its session. It records the press
 * point in scene coordinates and relative to the tab, and the move handler reads these values.
 */
package com.fenteno.rda.ui.viewer.controllers

import com.fenteno.rda.ui.viewer.controls.tabs.ViewerSessionTab
import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

class DragAndDropPressHandler(
    private val tab: ViewerSessionTab,
    private val controller: ConnectViewerController
) : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        with(controller) {
            tab.toFront()
            tab.changeSession(event)
            isDraggingToNewWindow = false
            originalTranslateX = tab.translateX
            xOffset = event.sceneX
            // For example, a press at sceneX 250 on a tab at layoutX 200 gives an xOffsetInTab of
            // 50.
            xOffsetInTab = xOffset - tab.layoutX
            yOffset = event.sceneY
            yOffsetInTab = yOffset - tab.layoutY
            event.consume()
        }
    }
}
