/*
 * Groups a client chat's connection flag, recipient and support line identifiers, call-device
 * availability and current user into one immutable value.
 */
package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels

import com.fenteno.desktop.app.entities.CurrentUserEntity

data class ClientChatActionsModel(
    val isConnected: Boolean,
    val recipientId: String,
    val hasDevicesForCall: Boolean,
    val supportLineId: String,
    val currentUser: CurrentUserEntity,
) : IChatActionsModel
