/*
 * Builds a settings row with a title, a wrapping description and a menu button that opens or
 * closes the supplied setting context menu on a primary click. The three public strings reach the
 * controls only through onLocaleChange, so callers set the fields and then call it.
 */
package com.fenteno.rda.ui.aspia.setting.views

import com.fenteno.rda.ui.aspia.setting.contextmenu.ISettingContextMenu
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.input.MouseButton
import javafx.scene.layout.StackPane

/**
 * The contextMenu argument must also be a javafx ContextMenu, because the click handler casts it
 * to read isShowing and to hide it.
 */
class ItemMenuWithContextMenu(private val contextMenu: ISettingContextMenu) : StackPane() {
    var titleStr = ""
    var descriptionStr = ""
    var contextMenuStr = ""
    private val saveLabel = Label().also {
        it.styleClass.addAll(
            "size-14",
            "color-grey-90"
        )
        setAlignment(it, Pos.TOP_LEFT)
        setMargin(it, Insets(0.0, 0.0, 0.0, 16.0))
    }
    private val saveDescriptionLabel = Label().also {
        it.styleClass.addAll(
            "size-14",
            "color-grey-80"
        )
        setAlignment(it, Pos.TOP_LEFT)
        // The 25-pixel top margin places the description below the title, since both share the
        // top-left corner of the stack.
        setMargin(it, Insets(25.0, 16.0, 0.0, 16.0))
        it.isWrapText = true
    }
    private val contextMenuLabel = MenuButton().also {
        it.styleClass.addAll("size-14", "color-blue", "medium")
        setAlignment(it, Pos.TOP_RIGHT)
        setMargin(it, Insets(0.0, 14.0, 0.0, 0.0))
    }

    init {
        prefWidth = 480.0
        this.children.addAll(saveLabel, contextMenuLabel, saveDescriptionLabel)
        bindListener()
    }

    private fun bindListener() {
        contextMenuLabel.setOnMouseClicked { mouseEvent ->
            if (mouseEvent.button == MouseButton.PRIMARY) {
                // A click while the menu is showing hides it instead, so the button toggles the
                // menu.
                if (!(contextMenu as ContextMenu).isShowing) {
                    val bounds = contextMenuLabel.boundsInLocal
                    val point = contextMenuLabel.localToScreen(bounds.maxX, bounds.minY)
                    val pointScene = contextMenuLabel.localToScene(bounds.minX, bounds.maxY)
                    // Screen Y of the label's top edge, derived from the click position
                    val letter = pointScene.y - mouseEvent.sceneY
                    // Example: a label of height 20 (minY 0) whose bottom is at scene y 120,
                    // clicked at scene y 110 and screen y 510, gives letter 10 and y 500.
                    val y = mouseEvent.screenY + letter - bounds.maxY
                    // The menu is anchored 12 pixels to the right of the button's right edge.
                    contextMenu.showContextMenu(contextMenuLabel.text, contextMenuLabel, point.x + 12, y)
                } else {
                    (contextMenu as ContextMenu).hide()
                }
            }
        }
    }

    fun onLocaleChange() {
        saveLabel.text = titleStr
        saveDescriptionLabel.text = descriptionStr
        contextMenuLabel.text = contextMenuStr
    }
}
