/*
 * A menu item that carries a nullable id alongside the name shown as its label.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter

import javafx.scene.control.MenuItem

open class MenuItemIndexed(val index: String?, val name: String) : MenuItem(name)
