package com.fenteno.desktop.chat.conference.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel

/**
 * Updates conference name in the authors of matching chat items.
 *
 * @receiver [ConferenceChatFragment] with new name for user update in chat.
 * @param conferenceID key value for update
 * @param newConferenceName [String] of new conference name
 * @param message [MessageEntity] handled as conference replica message after the update
 */
internal suspend fun ConferenceChatFragment.renameConferenceItems(
    conferenceID: String,
    newConferenceName: String,
    message: MessageEntity
) = updateItems(
    synchronizedItemsList.filter { it.author.id == conferenceID }.map { originalMessage ->
        originalMessage.copy().also {
            // A new author is built so that only the name changes; the id, both avatars and the
            // group flag come from the original author.
            it.author = MessageAuthorModel(
                originalMessage.author.id,
                originalMessage.author.avatarOriginal,
                originalMessage.author.avatarSmall,
                newConferenceName,
                originalMessage.author.isUserInGroup
            )
        }
    }) {
    // The replica message is handled in the block given to updateItems, not directly in this
    // function.
    onReceivedConferenceReplicaMessage(message, conferenceID)
}
