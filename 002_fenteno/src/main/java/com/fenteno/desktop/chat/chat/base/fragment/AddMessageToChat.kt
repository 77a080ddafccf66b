/*
 * Adds an incoming message to the chat in one of two ways. If the message from the cache is not in
 * the shown list and history is loaded in a mode other than NORMAL, it only records the new
 * message for the controller. Otherwise it updates the UI, then the item list.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal class AddMessageToChat(
    private val fragment: BaseChatFragment,
    private val messageEntity: MessageEntity,
    private val doAfterUpdateItems: (suspend () -> Unit)?
) {

    suspend fun run(scope: CoroutineScope) {
        val lastMessage = fragment.getCachedMessages(count = 2)
        val lastCachedMessage = lastMessage.lastOrNull()
        // A result holding exactly one cached message counts as shown, so that case always takes
        // the update path.
        val isLastCachedMessageInList =
            fragment.synchronizedItemsList.firstOrNull { it.id == lastCachedMessage?.messageID } != null ||
                    lastMessage.size == 1
        if (!isLastCachedMessageInList && fragment.loadChatHistoryLoadMode != BaseChatFragment.LoadChatHistoryMode.NORMAL) {
            // Only the first cached message seen while out of sync is kept; later calls don't
            // overwrite it.
            if (fragment.newMessageIdWhenLoadModeIsServer == null) {
                fragment.newMessageIdWhenLoadModeIsServer = lastCachedMessage
            }
            (fragment.controller as BaseChatController?)?.setNewMessageInChatId(messageEntity.messageID)
            doAfterUpdateItems?.invoke()
            return
        } else {
            // The UI update runs on the JavaFX thread and finishes before the async list update is
            // launched, and that job is kept in updateJob.
            withContext(Dispatchers.JavaFx) {
                fragment.updateChatItemsUi(messageEntity)
            }

            fragment.updateJob = scope.launch {
                fragment.updateChatItemsAsync(messageEntity, doAfterUpdateItems)
            }
        }
    }

}
