package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.media.core.enums.CallType

/**
 * A support line chat with a call type and the current user, but no recipient field, unlike the
 * colleague and client models.
 */
data class SupportLineChatActionsModel(
    val isConnected: Boolean,
    val supportLineId: String,
    val hasDevicesForCall: Boolean,
    val callType: CallType,
    val currentUser: CurrentUserEntity
) : IChatActionsModel
