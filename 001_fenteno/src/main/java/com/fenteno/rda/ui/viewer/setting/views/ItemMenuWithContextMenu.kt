/*
 * A settings row with the title at the top left, a wrapping description under it, and a MenuButton
 * at the top right that shows the current value. A primary click on the button toggles the given
 * ISettingContextMenu, placing it just right of the button. The button's text is passed as the
 * value to mark active. The three string fields reach the controls only when onLocaleChange runs,
 * so callers set them first and then call it. The menu object must also be a ContextMenu, since
 * the click handler casts it.
 */
package com.fenteno.rda.ui.viewer.setting.views

import com.fenteno.rda.ui.viewer.setting.contextmenu.ISettingContextMenu
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.input.MouseButton
import javafx.scene.layout.StackPane

class ItemMenuWithContextMenu(
    private val contextMenu: ISettingContextMenu
): StackPane() {

    var titleStr = ""

    var descriptionStr = ""

    /**
     * Should equal one of the menu's item texts, or no item shows as active.
     */
    var contextMenuStr = ""

    private val saveLabel: Label = Label().apply {
        this.styleClass.addAll("size-14", "color-grey-90")
        StackPane.setAlignment(this, Pos.TOP_LEFT)
        StackPane.setMargin(this, Insets(0.0.toDouble(), 0.0.toDouble(), 0.0.toDouble(), 16.0.toDouble()))
    }

    private val saveDescriptionLabel: Label = Label().apply {
        this.styleClass.addAll("size-14", "color-grey-80")
        StackPane.setAlignment(this, Pos.TOP_LEFT)
        // The 25-pixel top margin drops the description below the title line.
        StackPane.setMargin(this, Insets(25.0.toDouble(), 16.0.toDouble(), 0.0.toDouble(), 16.0.toDouble()))
        this.isWrapText = true
    }

    private val contextMenuLabel: MenuButton = MenuButton().apply {
        this.styleClass.addAll("size-14", "color-blue", "medium")
        StackPane.setAlignment(this, Pos.TOP_RIGHT)
        StackPane.setMargin(this, Insets(0.0.toDouble(), 14.0.toDouble(), 0.0.toDouble(), 0.0.toDouble()))
    }


    init {
        this.prefWidth = 480.0

        // StackPane paints later children over earlier ones, so the description lies above the
        // button where they overlap.
        children.addAll(saveLabel, contextMenuLabel, saveDescriptionLabel)
        bindListener()
    }


    private fun bindListener() {
        contextMenuLabel.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                // Throws ClassCastException if the ISettingContextMenu given is not a ContextMenu.
                if (!(contextMenu as ContextMenu).isShowing) {
                    val boundsOnScreen = contextMenuLabel.boundsInLocal
                    // Horizontal anchor: the button's right edge in screen coordinates, plus a
                    // 12-pixel offset applied below.
                    val screenBounds = contextMenuLabel.localToScreen(boundsOnScreen.maxX, boundsOnScreen.minY)
                    val boundsOnScene = contextMenuLabel.localToScene(boundsOnScreen.minX, boundsOnScreen.maxY)
                    val dy = boundsOnScene.y - it.sceneY
                    // Example: a click at sceneY 110 and screenY 310, a button bottom at sceneY
                    // 120 and local maxY 30 give dy 10 and y 290. That is the button's top on
                    // screen.
                    val y = it.screenY + dy - boundsOnScreen.maxY
                    contextMenu.showContextMenu(contextMenuLabel.text, contextMenuLabel, screenBounds.x + 12.0, y)
                } else {
                    // A second primary click closes the menu.
                    contextMenu.hide()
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
