/*
 * Copies a TrayMenuItem into a GTK-side item, wrapping its children recursively, and compares two
 * such items to tell whether an entry changed fully or only in its selected state.
 */
package com.fenteno.desktop.tray.utils.platform.linux

import com.fenteno.desktop.tray.TrayMenuItem
import com.fenteno.desktop.tray.skins.LinuxTraySkin
import com.fenteno.desktop.tray.skins.LinuxTraySkin.GtkMenuItemEquality

class GtkTrayMenuItem(trayMenuItem: TrayMenuItem, val isSelectable: Boolean): TrayMenuItem(
    title = trayMenuItem.title,

    hotKey = trayMenuItem.hotKey,
    isEnabled = trayMenuItem.isEnabled,
    isSelected = trayMenuItem.isSelected,
    isSeparator = trayMenuItem.isSeparator,

    onClick = trayMenuItem.onClick
) {
    /**
     * Children always get isSelectable true, whatever this item's own flag is.
     */
    val gtkChildren: Array<GtkTrayMenuItem> = if (trayMenuItem.children.size > 0) {
        trayMenuItem.children.map { GtkTrayMenuItem(it, true) }.toTypedArray()
    } else {
        emptyArray()
    }

    /**
     * Overloads rather than overrides Any.equals, so == does not use it. Children are compared
     * only by count, and hotKey is not compared. Items alike except isSelected give
     * SELECTED_DIFFER; any earlier difference, such as title, returns NOT_EQUALS first.
     */
    fun equals(other: GtkTrayMenuItem): LinuxTraySkin.GtkMenuItemEquality {
        if (title != other.title) return GtkMenuItemEquality.NOT_EQUALS
        if (isSeparator != other.isSeparator) return GtkMenuItemEquality.NOT_EQUALS
        if (onClick != other.onClick) return GtkMenuItemEquality.NOT_EQUALS
        if (gtkChildren.size != other.gtkChildren.size) return GtkMenuItemEquality.NOT_EQUALS
        if (isEnabled != other.isEnabled) return GtkMenuItemEquality.NOT_EQUALS

        return if (isSelected != other.isSelected) {
            GtkMenuItemEquality.SELECTED_DIFFER
        } else {
            GtkMenuItemEquality.EQUALS
        }
    }
}
