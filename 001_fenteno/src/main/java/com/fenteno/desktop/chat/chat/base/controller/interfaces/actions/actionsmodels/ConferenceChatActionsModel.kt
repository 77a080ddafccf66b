/*
 * Packs a conference chat's entity, connection flag, own-call flag, device availability and member
 * count into one immutable value.
 */
package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity

/**
 * The member count is a plain Int with no range check.
 */
data class ConferenceChatActionsModel(
    val entity: ConferenceEntity,
    val isConnected: Boolean,
    val meInCall: Boolean,
    val recipientId: String,
    val currentUserEntity: CurrentUserEntity,
    val hasDevicesForCall: Boolean,
    val countConfMembers: Int

): IChatActionsModel
