package com.fenteno.desktop.tray

import com.fenteno.desktop.tray.skins.LinuxTraySkin.GtkMenuItemEquality
import com.fenteno.desktop.tray.utils.platform.linux.GtkTrayMenuItem
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The Linux tray rebuilds its menu only when a row changes, not when another status is ticked. */
class MainwinTrayMenuTest {
    private val click: () -> Unit = {}

    private fun status(selected: Boolean) = TrayMenuItem(
        title = "Status",
        onClick = click,
        children = arrayOf(TrayMenuItem(title = "Online", isSelected = selected, onClick = click))
    )

    @Test
    fun `selection change is told apart from a changed row`() {
        val shown = GtkTrayMenuItem(status(false), false)
        val child = GtkTrayMenuItem(status(true), false).gtkChildren[0]
        assertEquals(GtkMenuItemEquality.EQUALS, GtkTrayMenuItem(status(false), false).equals(shown))
        assertEquals(GtkMenuItemEquality.SELECTED_DIFFER, child.equals(shown.gtkChildren[0]))
        val renamed = GtkTrayMenuItem(TrayMenuItem(title = "Other", onClick = click, children = status(false).children), false)
        assertEquals(GtkMenuItemEquality.NOT_EQUALS, renamed.equals(shown))
    }
}
