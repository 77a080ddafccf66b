/*
 * Moves a pressed session tab sideways with the mouse, swapping it with a neighbour it overlaps,
 * and hands it to a new viewer once the pointer leaves the tab strip. Every distance is measured
 * from the press point and in-tab offsets that TabPressHandler stores on the controller, so a
 * press must come before any drag.
 */
package com.fenteno.rda.ui.aspia.controllers

import com.fenteno.rda.ui.viewer.controllers.ConnectViewerController
import com.fenteno.rda.ui.viewer.controls.tabs.ViewerSessionTab
import com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment
import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.input.MouseEvent
import javafx.scene.layout.AnchorPane

internal class TabDragHandler(private val tab: ViewerSessionTab, private val controller: ConnectViewerController) :
    EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        // Dragging is skipped while any non-default cursor is shown.
        if (tab.scene.cursor != Cursor.DEFAULT) return
        // A lone tab has nothing to reorder or detach from.
        if ((controller.scrollSessionsPane.content as AnchorPane).children.size < 2) return
        // Keeps the tab inside the pane: layoutX 100, width 150 and pane width 600 allow a
        // translation from -100 to 350.
        val minTranslate = 0.0 - tab.layoutX
        val maxTranslate = controller.scrollSessionsPane.width - tab.layoutX - tab.width
        val dx = event.sceneX - controller.xOffset
        tab.translateX = dx.coerceIn(minTranslate, maxTranslate)
        val sessionsPaneChildren = (controller.scrollSessionsPane.content as AnchorPane).children
        for (otherTab in sessionsPaneChildren) {
            if (otherTab != tab && otherTab is ViewerSessionTab && controller.isOverlapping(
                    otherTab,
                    tab
                )
            ) {
                // At most one swap happens per drag event.
                controller.swapTabs(otherTab, tab)
                break
            }
        }
        // Detaching starts when sceneY leaves 0..tab height or sceneX leaves 0..pane width.
        controller.isDraggingToNewWindow =
            !(0.0 <= event.sceneY && event.sceneY <= tab.height) ||
                    !(0.0 <= event.sceneX && event.sceneX <= controller.scrollSessionsPane.width)
        if (controller.isDraggingToNewWindow) {
            controller.shiftTabsLeft(tab.dialogId)
            // Leaving sideways passes x 0 and the in-tab offset; otherwise it passes the press
            // point shifted by the current translation, and the tab's shown x.
            if (!(0.0 <= event.sceneX && event.sceneX <= controller.scrollSessionsPane.width)) {
                (controller.fragment as ConnectViewerFragment).createNewViewer(
                    tab.dialogId,
                    Pair(controller.xOffsetInTab, controller.yOffsetInTab),
                    0.0,
                    controller.xOffsetInTab
                )
            } else {
                (controller.fragment as ConnectViewerFragment).createNewViewer(
                    tab.dialogId,
                    Pair(
                        controller.xOffset - (0 - tab.translateX),
                        controller.yOffset
                    ),
                    tab.layoutX + tab.translateX,
                    controller.xOffsetInTab
                )
            }
            // Puts the tab back at its stored tempX after the hand-off.
            tab.layoutX = tab.tempX
        }
    }
}
