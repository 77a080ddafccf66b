package com.fenteno.desktop.tray.utils.platform.linux

import com.fenteno.desktop.tray.TrayMenuItem
import com.fenteno.desktop.tray.skins.LinuxTraySkin
import com.fenteno.desktop.tray.skins.LinuxTraySkin.GtkMenuItemEquality

class GtkTrayMenuItem(trayMenuItem: TrayMenuItem, val isSelectable: Boolean): TrayMenuItem(
    title = trayMenuItem.title,

    hotKey = trayMenuItem.hotKey,
    enabled = trayMenuItem.enabled,
    selected = trayMenuItem.selected,
    separator = trayMenuItem.separator,

    onClick = trayMenuItem.onClick
) {
    val gtkChildren: Array<GtkTrayMenuItem> = if (trayMenuItem.children.size > 0) {
        // Every child is marked selectable, whatever this item's flag is. Each child builds its
        // own gtkChildren, so the whole subtree is converted.
        trayMenuItem.children.map { GtkTrayMenuItem(it, true) }.toTypedArray()
    } else {
        emptyArray()
    }

    /**
     * Children are compared by count only, and hotKey and isSelectable are ignored.
     * SELECTED_DIFFER is returned only when every other checked field matches.
     */
    fun equals(other: GtkTrayMenuItem): LinuxTraySkin.GtkMenuItemEquality {
        if (title != other.title) return GtkMenuItemEquality.NOT_EQUALS
        if (separator != other.separator) return GtkMenuItemEquality.NOT_EQUALS
        if (onClick != other.onClick) return GtkMenuItemEquality.NOT_EQUALS
        if (gtkChildren.size != other.gtkChildren.size) return GtkMenuItemEquality.NOT_EQUALS
        if (enabled != other.enabled) return GtkMenuItemEquality.NOT_EQUALS

        return if (selected != other.selected) {
            GtkMenuItemEquality.SELECTED_DIFFER
        } else {
            GtkMenuItemEquality.EQUALS
        }
    }
}
