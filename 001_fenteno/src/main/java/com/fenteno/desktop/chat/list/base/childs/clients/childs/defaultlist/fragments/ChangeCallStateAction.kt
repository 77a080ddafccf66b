/*
 * Builds a context menu for the fragment's selected client, tied to the chat the navigator
 * currently has open.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

import javafx.scene.control.ContextMenu

internal class ChangeCallStateAction(
    private val fragment: DefaultListClientsFragment<*>,
) {
    fun run(): ContextMenu? {
        // No selection or no menu builder gives null, so the caller gets no menu.
        val client = fragment.selectedItem as IClientUserModel? ?: return null
        val listContextMenuBuilder = fragment.listContextMenuBuilder ?: return null
        val chat = fragment.navigator.currentChat
        // When no chat is open, a null chat id is passed to the builder.
        return listContextMenuBuilder.createContextMenu(client, chat?.getChatId())
    }
}
