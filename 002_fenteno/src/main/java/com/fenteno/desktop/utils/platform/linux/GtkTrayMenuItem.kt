/*
 * Copies a TrayMenuItem into a form for GTK menus, adding an isSelectable flag and converting the
 * children recursively. It also compares two items, returning a three-way result from
 * LinuxTraySkin.GtkMenuItemEquality.
 */
package com.fenteno.desktop.utils.platform.linux

import com.fenteno.desktop.ui.tray.models.TrayMenuItem
import com.fenteno.desktop.ui.tray.skins.LinuxTraySkin

class GtkTrayMenuItem(
    trayMenuItem: TrayMenuItem,
    val isSelectable: Boolean
): TrayMenuItem(
    title = trayMenuItem.title,
    hotKey = trayMenuItem.hotKey,
    enabled = trayMenuItem.enabled,
    selected = trayMenuItem.selected,
    separator = trayMenuItem.separator,
    onClick = trayMenuItem.onClick
) {
    /**
     * Every child at any depth is wrapped with isSelectable set to true, whatever this item's flag
     * is. An item without children gets an empty array, never null.
     */
    val gtkChildren = if(trayMenuItem.children.size > 0) trayMenuItem.children.map {
        GtkTrayMenuItem(it, true)
    }.toTypedArray()
        else emptyArray()

    // Сравнивает два пункта меню; если отличается только selected, возвращает SELECTED_DIFFER.
    fun equals(other: GtkTrayMenuItem): LinuxTraySkin.GtkMenuItemEquality {
        // This overload takes a GtkTrayMenuItem and does not override Any.equals, so == and
        // collections still use the inherited equality.
        if(this.title != other.title)
            return LinuxTraySkin.GtkMenuItemEquality.NOT_EQUALS

        if(this.separator != other.separator)
            return LinuxTraySkin.GtkMenuItemEquality.NOT_EQUALS

        // Compares the function objects, not their behaviour. For ordinary lambdas this means
        // reference identity, so a newly built handler counts as NOT_EQUALS.
        if(this.onClick != other.onClick)
            return LinuxTraySkin.GtkMenuItemEquality.NOT_EQUALS

        // Children are compared only by count, and isSelectable and hotKey are never compared. A
        // changed submenu with the same number of entries can therefore still return EQUALS.
        if(this.gtkChildren.size != other.gtkChildren.size)
            return LinuxTraySkin.GtkMenuItemEquality.NOT_EQUALS

        if(this.enabled != other.enabled)
            return LinuxTraySkin.GtkMenuItemEquality.NOT_EQUALS

        if(this.selected != other.selected)
            return LinuxTraySkin.GtkMenuItemEquality.SELECTED_DIFFER

        return LinuxTraySkin.GtkMenuItemEquality.EQUALS
    }
}
