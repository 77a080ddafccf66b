/*
 * Contract for filter popup menus: the menu is built for a current value and then shown. A shared
 * default helper marks one entry as active by its style.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.contextmenu

import javafx.scene.Node
import javafx.scene.control.MenuItem

interface IFilterContextMenu {
    fun showContextMenu(currentValue: String, anchor: Node, screenX: Double, screenY: Double)
    fun createContextMenu(currentValue: String)

    /**
     * Each call first strips the other state's classes, so the item ends up with either selected
     * and medium or regular.
     */
    fun setStyleSubMenu(menuItem: MenuItem, isActive: Boolean) {
        if (isActive){
            menuItem.styleClass.removeAll("regular")
            menuItem.styleClass.addAll("selected", "medium")
        } else {
            menuItem.styleClass.removeAll("selected", "medium")
            menuItem.styleClass.addAll("regular")

        }
    }
}
