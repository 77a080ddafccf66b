/*
 * A menu entry labelled with name, carrying an optional id as index.
 */
package com.fenteno.desktop.ticketpage.dialogs.filter

import javafx.scene.control.MenuItem

open class MenuItemIndexed(val index: String?, val name: String) : MenuItem(name)
