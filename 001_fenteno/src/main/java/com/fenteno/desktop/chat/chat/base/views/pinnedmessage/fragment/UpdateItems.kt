/*
 * Appends new messages to the fragment's synchronized list, then overwrites entries whose ids
 * match the assigned messages. A file message that is still loading and differs only in its
 * percentage updates the existing object. Any other match is replaced whole.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus

private suspend fun updateItems(toAdd: Set<BaseMessageModel>, listToAssign: Set<BaseMessageModel>, fragment: PinnedMessageDialogFragment) {
    // New messages are added first, so a message that is in both sets is then found and updated by
    // the loop below.
    fragment.synchronizedItemsList.addAll(toAdd)
    listToAssign.forEach { messageToAssign ->
        when (messageToAssign.type) {
            ChatMessageType.NOTIFICATION -> {
                // A notification with no matching id in the list is skipped, not added.
                val model = fragment.synchronizedItemsList.find { it.id == messageToAssign.id } ?: return@forEach
                fragment.synchronizedItemsList[fragment.synchronizedItemsList.indexOf(model)] = messageToAssign
            }
            else -> {
                val index = fragment.synchronizedItemsList.indexOfFirst { it.id == messageToAssign.id }
                if(index == -1) return@forEach
                val currentItem = fragment.synchronizedItemsList[index]
                // When a file is still loading, only its percentage is copied onto the existing
                // model, which keeps the same object in the list.
                if(currentItem is FileMessageModel && messageToAssign is FileMessageModel && messageToAssign.fileProcessStatus == FileProcessStatus.LOADING   && currentItem.fileProcessPercentage != messageToAssign.fileProcessPercentage) {
                    (fragment.synchronizedItemsList[index] as FileMessageModel).fileProcessPercentage = messageToAssign.fileProcessPercentage
                } else {
                    fragment.synchronizedItemsList[index] = messageToAssign
                }
            }
        }
    }
}
