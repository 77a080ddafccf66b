/*
 * Ignores presence updates unless they concern this chat's agent or the user's own presence.
 * Either accepted case refreshes actions and info.
 */
package com.fenteno.desktop.chat.clientuser.fragment

import kotlinx.coroutines.withContext

internal suspend fun ClientUserChatFragment.updatePresence(agentID: String, isOwn: Boolean) {
    if (agentID != clientUserEntity.agentEntity.id && !isOwn) return

    if (agentID == clientUserEntity.agentEntity.id) {
        // Only a change for the chat's agent reloads the entity on bgDispatcher, so the views read
        // the fresh entity.
        clientUserEntity = withContext(bgDispatcher) { loadPresenceEntity() }
        showActions()
        showInfo()
        return
    }

    showActions()
    showInfo()
}
