/*
 * Shows one active device per list row by putting a reusable ActiveDeviceViewHolder, filled from
 * an ActiveDeviceModel, as the cell's only graphic. The cell never shows itself as selected, and
 * can pass onTerminateIconClick to its holder.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.list

import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

class ActiveDeviceCell(private val onTerminateIconClick: ((String) -> Unit)? = null) :
    ListCell<ActiveDeviceModel>() {

    private var cellItem: ActiveDeviceViewHolder? = null

    init {
        // Only the graphic is shown, so the cell's own text is never drawn.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // Keeps the holder the same size as the cell whenever the list lays the cell out.
        graphic?.resize(width, height)
    }

    override fun updateItem(item: ActiveDeviceModel?, empty: Boolean) {
        super.updateItem(item, empty)
        // Each cell builds its holder once and caches it in cellItem, then only refreshes its
        // setters for each new item; empty rows get a null graphic.
        val cell = if (empty || item == null) null else (cellItem ?: ActiveDeviceViewHolder(
            false,
            75.0,
            10.0,
            onTerminateIconClick = onTerminateIconClick
        ).also { cellItem = it }).apply {
            setViewHolderOpacity(item.isModelOpacity)
            setViewHolderSelected(false)
            setNeedTerminateIcon(true)
            setNeedBottomLine(true)
            setOnline(item.isOnline)
            setToken(item.token)
            setHeaderText(item.deviceName)
            setSubHeaderText(item.deviceInfo)
        }
        graphic = cell
    }

    override fun updateSelected(selected: Boolean) {
        // Always passes false, so a list selection never marks this cell as selected.
        super.updateSelected(false)
    }
}
