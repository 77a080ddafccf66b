/*
 * Extends the default ListView skin with two bulk actions over the rows. Each walks the items by
 * index and takes the virtual flow's cell for that index. If the cell's graphic is an
 * ActiveDeviceViewHolder, it either switches its shading or clears its selection; cells with other
 * graphics are skipped.
 */
package com.fenteno.desktop.settings.childs.devicepage.list

import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.skin.ListViewSkin

class ActiveDeviceListViewSkin(control: ListView<ActiveDeviceModel>): ListViewSkin<ActiveDeviceModel>(control) {
    fun shadeAllItems(isEnabled: Boolean) {
        skinnable.items.forEachIndexed { index, model ->
            val cell = virtualFlow.getCell(index)
            (cell as? ListCell<*>?)?.let {
                (it.graphic as? ActiveDeviceViewHolder)?.let { holder ->
                    holder.enableShade(isEnabled)
                }
            }
        }
    }

    fun clearSelection() {
        skinnable.items.forEachIndexed { index, model ->
            val cell = virtualFlow.getCell(index)
            (cell as? ListCell<*>?)?.let {
                (it.graphic as? ActiveDeviceViewHolder)?.let { holder ->
                    holder.clearSelection()
                }
            }
        }
    }
}
