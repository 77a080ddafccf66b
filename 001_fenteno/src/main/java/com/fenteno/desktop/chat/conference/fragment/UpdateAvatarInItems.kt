package com.fenteno.desktop.chat.conference.fragment

import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel

/**
 * Replaces the author of messages whose author ID is equal to conferenceID param.
 *
 * @receiver [ConferenceChatFragment] whose items are updated.
 * @param conferenceID author ID of the items to update
 * @param authorModel new [MessageAuthorModel] to set as author of the matching items
 */
internal suspend fun ConferenceChatFragment.updateAvatarInItems(
    conferenceID: String,
    authorModel: MessageAuthorModel
) = updateItems(
    synchronizedItemsList.filter { it.author.id == conferenceID }.map { message ->
        message.copy().also {
            // Keeps the current group-membership flag on the new author so that replacing the
            // author does not reset it.
            authorModel.isUserInGroup = it.author.isUserInGroup
            it.author = authorModel
        }
    }
)
