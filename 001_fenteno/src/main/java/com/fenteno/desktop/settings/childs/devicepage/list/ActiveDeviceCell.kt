/*
 * Shows one ActiveDeviceModel in a JavaFX ListView as a graphic-only cell. updateItem copies the
 * model's name, subtitle, token, online and opacity state onto an ActiveDeviceViewHolder, or drops
 * the graphic for empty rows. The optional terminate callback reaches the holder once, when the
 * holder is created, and selection is forced off.
 */
package com.fenteno.desktop.settings.childs.devicepage.list

import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

class ActiveDeviceCell(private val onTerminateIconClick: ((token: String) -> Unit)? = null) : ListCell<ActiveDeviceModel>() {

    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // Keeps the graphic sized to the whole cell.
        graphic?.resize(width, height)
    }
    private var cellItem: ActiveDeviceViewHolder? = null

    override fun updateItem(item: ActiveDeviceModel?, empty: Boolean) {
        super.updateItem(item, empty)
        if(!empty && item != null) {
            // The holder is built once per cell and then reused, since the ListView recycles cells
            // across items.
            val viewHolder = cellItem?: ActiveDeviceViewHolder(
                defaultHeight = 75.0,
                onTerminateIconClick = onTerminateIconClick
            ).also {
                cellItem = it
            }
            viewHolder.isViewHolderOpacity = item.isModelOpacity
            viewHolder.isViewHolderSelected = false
            viewHolder.needTerminateIcon = true
            viewHolder.needBottomLine = true
            viewHolder.isOnline = item.isOnline
            viewHolder.token = item.token
            viewHolder.headerText = item.deviceName
            viewHolder.subHeaderText = item.deviceInfo
            this.graphic = viewHolder;
        }else {
            this.graphic = null
        }
    }

    override fun updateSelected(selected: Boolean) {
        super.updateSelected(false)
    }

}
