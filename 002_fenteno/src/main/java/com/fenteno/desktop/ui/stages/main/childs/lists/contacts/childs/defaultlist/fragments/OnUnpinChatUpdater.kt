/*
 * Clears a chat's pin in the contacts list. It copies the matching model, sets pinPosition to null
 * on the copy and assigns the copy at the same index. Any exception is logged instead of being
 * rethrown.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

class OnUnpinChatUpdater(
    private val listFragment: DefaultListContactsFragment<*>,
    private val chatId: String
) {

    suspend operator fun invoke() {
        try {
            listFragment.findAndUpdateItems(
                predicate = { it.id == chatId },
                transform = { model, index ->
                    val updatedModel = model.copy() as IContactModel
                    updatedModel.pinPosition = null
                    listFragment.assignListItem(updatedModel, index)
                }
            )
        } catch (e: Exception) {
            // Any failure ends here with only a log entry, including a copy that cannot be cast to
            // IContactModel, so the caller never sees it.
            LogUtils.error("list", "Error in onUnpinChat: ${e.message}")
        }
    }
}
