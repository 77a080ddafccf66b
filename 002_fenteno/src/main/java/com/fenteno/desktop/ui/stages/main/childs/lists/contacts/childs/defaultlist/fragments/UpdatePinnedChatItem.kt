/*
 * Sets a pin position, or null for none, on list items whose id matches the chat id, assigning a
 * modified copy back at each item's index.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

suspend fun DefaultListContactsFragment<*>.updatePinnedChatItem(chatId: String, pinPosition: Int?) {
    try {
        findAndUpdateItems(
            condition = { it.id == chatId },
            updateAction = { value, index ->
                val updatedItem = value.copy() as IContactModel
                updatedItem.pinPosition = pinPosition
                assignListItem(updatedItem, index)
            }
        )
    } catch (exception: Exception) {
        // Any failure is logged under "list" and swallowed, so callers see no error.
        LogUtils.error("list", "Error in onPinChat: ${exception.message}")
    }
}
