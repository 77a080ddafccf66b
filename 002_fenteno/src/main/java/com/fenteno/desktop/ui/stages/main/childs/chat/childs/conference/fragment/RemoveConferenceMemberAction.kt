package com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment

import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment

/**
 * With an empty members list, updateItems still runs with no messages.
 */
internal suspend fun ConferenceChatFragment.removeConferenceMemberAction(members: ArrayList<String>){
    // Messages of removed members are shown with their authors marked as no longer in the group
    synchronizedItemsList.filter { members.contains(it.author.id) }
        .map { msg -> msg.copy().also { it.author.isUserInGroup = false } }
        .apply { updateItems(this) }
}
