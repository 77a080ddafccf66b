/*
 * Holds the state of a colleague chat as one immutable value, adding a call type and a second
 * recipient identifier to the fields that other chat-action models also carry.
 */
package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.media.core.enums.CallType

/**
 * The last parameter defaults to false, so callers may leave it out.
 */
data class ColleagueChatActionsModel(
    val hasDevicesForCall: Boolean,
    val recipientId: String,
    val currentUser: CurrentUserEntity,
    val callType: CallType,
    val recipientRdaId: String,
    val isConnected: Boolean,
    val isBusinessContactNotNormalState: Boolean = false
):IChatActionsModel
