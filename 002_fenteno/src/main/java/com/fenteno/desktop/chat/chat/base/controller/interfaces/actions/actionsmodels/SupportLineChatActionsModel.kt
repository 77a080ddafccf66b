/*
 * An immutable snapshot of a support line chat's state: connection and device flags, the line id,
 * the call type and the current user.
 */
package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.media.core.enums.CallType

data class SupportLineChatActionsModel(
    val isConnected : Boolean,
    val supportLineId : String,
    val hasDevicesForCall : Boolean,
    val callType: CallType,
    val currentUser : AgentEntity
) : IChatActionsModel
