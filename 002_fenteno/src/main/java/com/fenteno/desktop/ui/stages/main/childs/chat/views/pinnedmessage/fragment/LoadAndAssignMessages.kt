/*
 * Loads entities for all found messages on bgDispatcher, then, back in the caller's context,
 * converts them to models and assigns them as the dialog's whole list.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment

suspend fun PinnedMessageDialogFragment.loadAndAssignMessages(foundMessages: List<BaseMessageModel>) {
    val items = arrayListOf<MessageEntity>()

    withContext(bgDispatcher) {
        collectMessageEntities(foundMessages, items)
    }

    assignListItem(createMessagesModelList(items))
}
