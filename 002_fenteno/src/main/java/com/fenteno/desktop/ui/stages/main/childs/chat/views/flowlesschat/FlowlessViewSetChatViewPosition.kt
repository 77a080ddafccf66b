/*
 * Restores a chat list's scroll position, then always calls showChat. A position of exactly 0.0 or
 * 1.0 pins the first or last message, and any other value anchors on the message whose id is
 * firstVisibleId.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import javafx.geometry.Point2D
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessCell
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView

fun FlowlessView.setChatViewPosition(newPosition: Double, firstVisibleId: String, showChat:() -> Unit, oldLastVisibleMinY: Double) {
    // These are exact comparisons, so only the literal ends 0.0 and 1.0 take these two branches.
    if (newPosition == 0.0) {
        flowlessView.showAsFirst(0)
    } else if (newPosition == 1.0) {
        flowlessView.showAsLast(messages.size - 1)
    } else {
        // An empty id, or an id not found in messages, skips scrolling, but showChat still runs.
        if (firstVisibleId != "") {
            val firstVisibleMessage = messages.find { it.id == firstVisibleId }

            val indexOf = messages.indexOf(firstVisibleMessage)
            if (indexOf != -1) {
                // If the anchor cell is already visible, newPosition is passed to
                // setListViewPosition. Otherwise the cell is brought in and shifted to its old
                // offset.
                if (flowlessView.getCellIfVisible(indexOf).isPresent) {
                    flowlessView.show(indexOf)
                    flowlessView.layout()
                    setListViewPosition(newPosition)
                } else {
                    flowlessView.show(indexOf)
                    flowlessView.layout()
                    // Scroll so the cell keeps its previous vertical offset in the list
                    val lastCellToScene: Point2D = (flowlessView.getCell(indexOf) as FlowlessCell).node.localToScene(0.0, 0.0)
                    val listViewToLocal: Point2D = flowlessView.sceneToLocal(lastCellToScene.x, lastCellToScene.y)
                    // With the cell at y 50 and oldLastVisibleMinY 20, the argument is 30.
                    flowlessView.scrollYBy(listViewToLocal.y - oldLastVisibleMinY)
                    flowlessView.layout()
                }
            }
        }
    }
    showChat()
}
