/*
 * An immutable snapshot of a conference chat's state: the conference, connection and call flags,
 * the recipient, the current agent and the member count.
 */
package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity

/**
 * As a data class, equality compares all seven properties, so any changed flag or count gives an
 * unequal value.
 */
data class ConferenceChatActionsModel(
    val entity : ConferenceEntity,
    val isConnected : Boolean,
    val meInCall : Boolean,
    val recipientId : String,
    val currentAgentEntity: AgentEntity,
    val hasDevicesForCall : Boolean,
    val countConfMembers : Int
) : IChatActionsModel
