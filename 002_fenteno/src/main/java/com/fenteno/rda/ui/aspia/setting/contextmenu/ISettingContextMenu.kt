/*
 * Contract for the settings pop-up menus: build the items with the current value marked, show them
 * at screen coordinates, and a shared default that styles an item as active or inactive.
 */
package com.fenteno.rda.ui.aspia.setting.contextmenu

import javafx.scene.Node
import javafx.scene.control.MenuItem

interface ISettingContextMenu {
    fun showContextMenu(currentValue: String, anchor: Node, screenX: Double, screenY: Double)

    fun createContextMenu(currentValue: String)

    fun setStyleSubMenu(menuItem: MenuItem, isActive: Boolean) {
        if (isActive) {
            menuItem.styleClass.removeAll("regular")
            menuItem.styleClass.addAll("selected", "medium")
        } else {
            menuItem.styleClass.removeAll("selected", "medium")
            menuItem.styleClass.addAll("regular")
        }

    }
}
