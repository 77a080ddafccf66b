/*
 * Builds the context menu for the selected line and the current chat id; the result is null when
 * nothing is selected or no builder is set.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import javafx.scene.control.ContextMenu

suspend fun DefaultListLinesFragment<*>.createCallStateMenu(): ContextMenu? =
    selectedItem?.let { listContextMenuBuilder?.createContextMenu(it, navigator.currentChat?.getChatId()) }
