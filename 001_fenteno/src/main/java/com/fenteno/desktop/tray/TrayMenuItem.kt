package com.fenteno.desktop.tray

/**
 * One row of the tray menu. icon is the picture's bytes for native menus, iconResource its name
 * for menus drawn from the icon sheets. A row with children opens a submenu.
 */
open class TrayMenuItem(
    var title: String = "",
    val icon: ByteArray? = null,
    val iconResource: String = "",
    var hotKey: String = "",
    var isEnabled: Boolean = true,
    var isSelected: Boolean = false,
    val isExitAction: Boolean = false,
    val isSeparator: Boolean = false,
    val onClick: (() -> Unit)? = null,
    var children: Array<TrayMenuItem> = emptyArray(),
    val redTitle: Boolean = false
) {
    /**
     * Drops the submenu rows when the window that built this row goes away.
     */
    open fun onDestroy() {
        children = emptyArray()
    }
}
