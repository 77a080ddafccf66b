/*
 * Offers two places to save screen recordings, the default folder or another folder, and marks
 * which one is current. Choosing an item passes the previously active choice and the picked one to
 * the owner's callback, which returns the label to mark; the menu is then rebuilt with that label.
 * Items are matched by text, and that text is set only in onLocaleChange, so onLocaleChange must
 * run before the menu is shown.
 */
package com.fenteno.rda.ui.aspia.setting.contextmenu

import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.rda.data.enums.aspia.settings.SaveScreenRecording

import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem

/**
 * The string the callback returns must equal one item's current text for that item to be marked
 * active.
 */
internal class SaveScreenRecordingContextMenu(
    private val onChooseSaveFolder: (
        oldSaveScreenRecording: SaveScreenRecording,
        newSaveScreenRecordingResult: SaveScreenRecording
    ) -> String
) : ContextMenu(), ISettingContextMenu {
    private val defaultItem: CustomMenuItem
    private val otherItem: CustomMenuItem
    /**
     * Holds the choice that createContextMenu last matched as active; it starts at DEFAULT_FOLDER
     * and is left unchanged when no label matches.
     */
    var oldValue = SaveScreenRecording.DEFAULT_FOLDER

    init {
        val item = CustomMenuItem(SaveScreenRecording.DEFAULT_FOLDER)
        item.setOnAction {
            val currentValueStr = onChooseSaveFolder(oldValue, item.saveScreenRecording)
            createContextMenu(currentValueStr)
        }
        defaultItem = item

        val item2 = CustomMenuItem(SaveScreenRecording.OTHER_FOLDER)
        item2.setOnAction {
            val currentValueStr = onChooseSaveFolder(oldValue, item2.saveScreenRecording)
            createContextMenu(currentValueStr)
        }

        otherItem = item2

        activeHideMenuByScroll(this)
    }

    override fun createContextMenu(currentValue: String) {
        this.items.clear()
        this.items.addAll(defaultItem, otherItem)

        // Matching is by text, so if both items had the same label, otherItem, visited last, would
        // set oldValue.
        this.items.forEach {
            val customItem = (it as CustomMenuItem)
            val isActive = customItem.text == currentValue
            if (isActive) {
                oldValue = customItem.saveScreenRecording
            }
            setStyleSubMenu(it as MenuItem, isActive)
        }
    }

    override fun showContextMenu(
        currentValue: String,
        anchor: Node,
        screenX: Double,
        screenY: Double
    ) {
        createContextMenu(currentValue)
        super.show(anchor, screenX, screenY)
    }

    fun onLocaleChange() {
        defaultItem.text = tr("rda.viewer.settings.item_save_screen_recording.context_menu.default")
        otherItem.text = tr("rda.viewer.settings.item_save_screen_recording.context_menu.other")
    }

    class CustomMenuItem(val saveScreenRecording: SaveScreenRecording) : MenuItem()
}
