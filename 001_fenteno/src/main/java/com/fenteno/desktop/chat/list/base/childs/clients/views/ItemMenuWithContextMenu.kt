/*
 * Stack pane with one menu button in its top-right corner that toggles a filter context menu on a
 * primary click. The button text is read from contextMenuStr only when onLocaleChange runs. A
 * click either opens the menu beside the button's right edge or hides it if it is already showing.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.views

import com.fenteno.desktop.chat.list.base.childs.clients.contextmenu.IFilterContextMenu

import javafx.geometry.Point2D
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuButton
import javafx.scene.input.MouseButton
import javafx.scene.layout.StackPane

class ItemMenuWithContextMenu(
    private val contextMenu: IFilterContextMenu
) : StackPane() {

    var contextMenuStr: String = ""

    private val contextMenuLabel = MenuButton().apply {
        styleClass.addAll("size-14", "color-blue", "medium")
        cursor = Cursor.HAND
        StackPane.setAlignment(this, Pos.TOP_RIGHT)
    }

    init {
        children.addAll(contextMenuLabel)
        bindListener()
    }

    private fun bindListener() {
        contextMenuLabel.setOnMouseClicked { event ->
            if (event.button == MouseButton.PRIMARY) {
                // Reading the showing state needs a cast, so the supplied IFilterContextMenu must
                // also be a ContextMenu or the click throws ClassCastException.
                if (!(contextMenu as ContextMenu).isShowing) {
                    val cur = contextMenuLabel.boundsInLocal
                    val point: Point2D = contextMenuLabel.localToScreen(cur.maxX, cur.minY)

                    // screen Y of the label's top edge
                    val yDelta = contextMenuLabel.localToScene(cur.minX, cur.maxY).y
                    // yDelta is the scene Y of the bottom edge; adding the click's
                    // screen-minus-scene offset gives screen Y, and subtracting maxY lifts it to
                    // the top edge when the bounds start at 0.
                    val y = event.screenY + (yDelta - event.sceneY) - cur.maxY

                    contextMenu.showContextMenu(
                        contextMenuLabel.text,
                        contextMenuLabel,
                        point.x + 12.0,
                        y
                    )
                } else {
                    (contextMenu as ContextMenu).hide()
                }
            }
        }
    }

    fun onLocaleChange() {
        contextMenuLabel.text = contextMenuStr
    }
}
