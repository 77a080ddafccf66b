/*
 * Immutable IChatActionsModel for client chats, carrying connection state, call-device
 * availability, recipient and support-line ids, the current agent and the current user.
 */
package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity

data class ClientChatActionsModel(
    val isConnected: Boolean,
    val recipientId: String,
    val hasDevicesForCall: Boolean,
    val supportLineId: String,
    val currentAgentEntity: AgentEntity,
    val currentUser: CurrentUserEntity,
): IChatActionsModel
