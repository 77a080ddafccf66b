/*
 * Drags a session tab sideways within the tab strip, swaps it with a tab it overlaps, and detaches
 * it into a new viewer once the pointer leaves the strip. It reads the press offsets that the
 * press handler stored on the controller, and it writes the controller's isDraggingToNewWindow
 * flag.
 */
package com.fenteno.rda.ui.viewer.controllers

import com.fenteno.rda.ui.viewer.controls.tabs.ViewerSessionTab
import com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment
import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.input.MouseEvent
import javafx.scene.layout.AnchorPane

class DragAndDropMoveHandler(
    private val tab: ViewerSessionTab,
    private val controller: ConnectViewerController
) : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        with(controller) {
            // The tab moves only while the scene cursor is the default one; any other cursor ends
            // the handler here.
            if (tab.scene.cursor != Cursor.DEFAULT) {
                return
            }

            val scrollPaneAnchorPane = scrollSessionsPane.content as AnchorPane
            // With fewer than two children in the strip, a drag has no effect.
            if (scrollPaneAnchorPane.children.size >= 2) {
                val leftBound = -tab.layoutX
                // These bounds keep the tab inside the pane. For example, with a pane width of
                // 600, layoutX of 100 and a tab width of 150, translateX is clamped to [-100,
                // 350].
                val rightBound = scrollSessionsPane.width - tab.layoutX - tab.width
                tab.translateX = (event.sceneX - xOffset).coerceIn(leftBound, rightBound)

                for (otherTab in scrollPaneAnchorPane.children) {
                    if (otherTab != tab && otherTab is ViewerSessionTab) {

                        if (isOverlapping(otherTab, tab)) {
                            // Only the first overlapped tab is swapped on each event.
                            swapTabs(otherTab, tab)
                            break
                        }
                    }
                }

                // Dragged outside the tab strip: detach the session into a new viewer window
                val isDraggingToNewWindowY = !(0.0 <= event.sceneY && event.sceneY <= tab.height)
                val isDraggingToNewWindowX = !(0.0 <= event.sceneX && event.sceneX <= scrollSessionsPane.width)
                isDraggingToNewWindow = isDraggingToNewWindowY || isDraggingToNewWindowX
                if (isDraggingToNewWindow) {
                    shiftTabsLeft(tab.dialogId)
                    // Leaving sideways passes the in-tab offsets; leaving vertically passes the
                    // tab's current left edge, which is layoutX plus translateX.
                    if (isDraggingToNewWindowX) {
                        (fragment as ConnectViewerFragment).createNewViewer(
                            tab.dialogId, Pair(xOffsetInTab, yOffsetInTab), 0.0, xOffsetInTab
                        )
                    } else {
                        (fragment as ConnectViewerFragment).createNewViewer(
                            tab.dialogId,
                            Pair(xOffset - (0 - tab.translateX), yOffset),
                            tab.layoutX + tab.translateX,
                            xOffsetInTab
                        )
                    }
                    // The layout position is reset from tempX after detaching.
                    tab.layoutX = tab.tempX
                }
            }
        }
    }
}
