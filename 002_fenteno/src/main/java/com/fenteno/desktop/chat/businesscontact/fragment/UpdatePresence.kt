/*
 * Handles a presence update only if it is for this contact's agent or is the user's own.
 */
package com.fenteno.desktop.chat.businesscontact.fragment

import kotlinx.coroutines.withContext

internal suspend fun BusinessContactChatFragment.updatePresence(agentId: String, isOwn: Boolean) {
    if (agentId != businessContactEntity.agentEntity.id && !isOwn) {
        return
    } else {
        // The entity is refreshed on bgDispatcher only for an agent match. Actions and info are
        // shown again in both accepted cases.
        if (agentId == businessContactEntity.agentEntity.id) {
            withContext(bgDispatcher) {
                updateEntity()
            }
        }
        showActions()
        showInfo()
    }
}
