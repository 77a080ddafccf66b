/*
 * Refreshes one conference row in the contacts list with the model fetched for conferenceID, then
 * runs follow-up steps on the fragment's coroutine context. The model argument is the previous
 * list item. It is used only for the closed, selected and unread checks, not for the new row
 * content.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.chat.side.childs.models.BaseConferenceModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

@Suppress("UNCHECKED_CAST")
internal class ConferenceItemUpdater(
    private val fragment: DefaultListContactsFragment<*>,
    private val conferenceID: String
) {
    suspend operator fun invoke(model: IContactModel, index: Int) {
        val updatedModel = fragment.getConferenceModel(conferenceID)

        fragment.assignListItem(updatedModel, index)

        // Scrolling and the filter unread marks run on fragment.coroutineContext, after the row
        // has been replaced.
        withContext(fragment.coroutineContext) {
            // The cast is unconditional, so callers must pass a BaseConferenceModel.
            if ((model as BaseConferenceModel).isClosed) {
                // закрытая выбранная конференция с непрочитанными сообщениями — прокручиваем к ней
                val isUnread: Boolean

                (model as BaseConferenceModel).let {
                    isUnread = it.unreadCounter > 0
                }

                // This compares the selection with the old model, not updatedModel. For example, a
                // selected closed conference with unreadCounter 3 scrolls, while one with 0 does
                // not.
                if (fragment.selectedItem == model && isUnread) {
                    (fragment.controller as DefaultListContactsController<*, *>?)?.scrollToModel(model)
                }
            }

            // Unread marks are refreshed whether or not the conference is closed.
            fragment.refreshUnreadMarkInFilters()
        }
    }
}
