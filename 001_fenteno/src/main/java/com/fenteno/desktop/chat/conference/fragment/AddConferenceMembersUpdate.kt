package com.fenteno.desktop.chat.conference.fragment

/**
 * Marks authors of messages from newly added conference members as being in the group.
 *
 * @receiver [ConferenceChatFragment] to update conference params
 * @param members list of members, which were added to conference
 */
suspend fun ConferenceChatFragment.addConferenceMembersUpdate(
    members: ArrayList<String>
) = updateItems(
    synchronizedItemsList.filter { members.contains(it.author.id) }.map { message ->
        message.copy().also { it.author.isUserInGroup = true }
    }
)
