/*
 * Begins a tab press: raises the tab, switches to its session, clears the detach flag and records
 * on the controller the press point that TabDragHandler measures from.
 */
package com.fenteno.rda.ui.aspia.controllers

import com.fenteno.rda.ui.viewer.controls.tabs.ViewerSessionTab
import com.fenteno.rda.ui.viewer.controllers.ConnectViewerController
import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

internal class TabPressHandler (private val tab: ViewerSessionTab, private val controller: ConnectViewerController) :
    EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        tab.toFront()
        tab.changeSession(event)
        controller.isDraggingToNewWindow = false
        controller.originalTranslateX = tab.translateX
        controller.xOffset = event.sceneX
        // Press at sceneX 250 on a tab at layoutX 200 gives 50.
        controller.xOffsetInTab = (controller.xOffset - tab.layoutX)
        controller.yOffset = event.sceneY
        controller.yOffsetInTab = (controller.yOffset - tab.layoutY)
        event.consume()
    }
}
