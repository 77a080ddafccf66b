/*
 * Refreshes a received support line and redraws its chat. The no-argument form only redraws the
 * content on the fragment's coroutine context.
 */
package com.fenteno.desktop.chat.receivedline.fragment

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel

context(fragment: ReceivedLineChatFragment)
internal suspend fun updateSupportLine() = with(fragment) {
    withContext(coroutineContext) {
        updateSupportLineContent()
    }
}

internal suspend fun ReceivedLineChatFragment.updateSupportLine(supportLineId: String) {
    // For a matching id, the entity is reloaded and that line's messages are replaced by copies
    // carrying the new author. The bot menu is then recomputed through updateItems' second
    // argument.
    if (supportLineId == receivedLineEntity.id) {
        receivedLineEntity = updateEntity(receivedLineEntity.id)
        val newAuthorModel = MessageAuthorModel(
            receivedLineEntity.id,
            receivedLineEntity.avatarOriginal,
            receivedLineEntity.avatarSmall,
            receivedLineEntity.name,
            false
        )
        // Replace the author on copies of this line's messages with the refreshed entity data
        updateItems(
            synchronizedItemsList.filter { it.author.id == supportLineId }.map { item ->
                item.copy().also { it.author = newAuthorModel }
            }, {
                updateSupportLineBotMenu()
            }
        )
    }
    // This step runs for any id, even one that does not match the open line.
    refreshReceivedSupportLineData(receivedLineEntity.id)
    withContext(coroutineContext) {
        updateSupportLineContent()
    }
}
