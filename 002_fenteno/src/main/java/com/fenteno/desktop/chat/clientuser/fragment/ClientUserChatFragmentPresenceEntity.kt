/*
 * Passes the chat agent's id and support line ID to updateEntity and returns its result.
 */
package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity

internal fun ClientUserChatFragment.loadPresenceEntity(): ClientUserEntity =
    updateEntity(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID)
