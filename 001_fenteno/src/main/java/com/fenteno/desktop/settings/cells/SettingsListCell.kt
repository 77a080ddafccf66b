/*
 * Shows each settings list entry through a single SettingsItemView per cell. The view is created
 * on the first non-empty item and refilled with setModels afterwards. Empty or null items clear
 * the graphic.
 */
package com.fenteno.desktop.settings.cells

import com.fenteno.desktop.settings.model.SettingsItemModel
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

/**
 * Итем списка в настройках
 */
internal class SettingsListCell : ListCell<SettingsItemModel?>() {

    private var cellItem: SettingsItemView? = null

    init {
        // Only the graphic is displayed, never the cell's own text.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override fun updateItem(item: SettingsItemModel?, empty: Boolean) {
        super.updateItem(item, empty)
        graphic = if (empty || item == null) {
            null
        } else {
            if (cellItem == null) {
                cellItem = SettingsItemView(item)
            } else {
                cellItem?.setModels(item)
            }
            cellItem
        }
    }

}
