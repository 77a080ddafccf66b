package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment

import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel

import kotlinx.coroutines.withContext

suspend fun PinnedMessageDialogFragment.loadAndAssignMessages(foundMessages: List<BaseMessageModel>) {
    val items = arrayListOf<MessageEntity>()

    // Entities are fetched on bgDispatcher; the list is assigned only after every fetch has
    // returned.
    withContext(bgDispatcher) {
        collectMessageEntities(foundMessages, items)
    }

    assignListItem(createMessagesModelList(items))
}
