/*
 * Reloads each found message by id on the background dispatcher, in list order. It then builds
 * models from the loaded entities and assigns them all to the fragment's list in one call.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import kotlinx.coroutines.withContext

class DownloadedMessagesAssigner(private val fragment: PinnedMessageDialogFragment) {

    suspend fun assign(foundMessages: List<BaseMessageModel>) {
        val storageModels = ArrayList<MessageEntity>()
        withContext(fragment.bgDispatcher) {
            foundMessages.forEach {
                val model = fragment.interactor.getMessage(it.id)
                storageModels.add(model)
            }
        }
        fragment.assignListItem(fragment.createMessagesModelList(storageModels))
    }
}
