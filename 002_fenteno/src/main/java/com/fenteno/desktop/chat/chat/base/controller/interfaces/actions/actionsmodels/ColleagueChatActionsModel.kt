/*
 * IChatActionsModel for colleague chats, carrying call type, device availability, recipient and
 * RDA ids, and connection state. Its business-contact flag defaults to false, so callers may omit
 * it.
 */
package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.media.core.enums.CallType

data class ColleagueChatActionsModel(
    val hasDevicesForCall: Boolean,
    val recipientId: String,
    val currentAgentEntity: AgentEntity,
    val callType: CallType,
    val recipientRdaId: String,
    val isConnected: Boolean,
    val isBusinessContactNotNormalState: Boolean = false,
): IChatActionsModel
