/*
 * Skin for the device list that lets callers shade, or clear the selection of, every row whose
 * graphic is an ActiveDeviceViewHolder.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.list

import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.skin.ListViewSkin

class ActiveDeviceListViewSkin(control: ListView<ActiveDeviceModel>) : ListViewSkin<ActiveDeviceModel>(control) {
    fun shadeAllItems(isEnabled: Boolean) {
        val list = skinnable.items
        // Walks item indices and asks the virtual flow for each cell; rows without a holder
        // graphic are skipped.
        for (i in list.indices) {
            (virtualFlow.getCell(i) as? ListCell<*>)?.graphic?.let {
                (it as? ActiveDeviceViewHolder)?.run { enableShade(isEnabled) }
            }
        }
    }

    fun clearSelection() {
        val list = skinnable.items
        for (i in list.indices) {
            (virtualFlow.getCell(i) as? ListCell<*>)?.graphic?.let {
                (it as? ActiveDeviceViewHolder)?.run { clearSelection() }
            }
        }
    }
}
