/*
 * Abstract base for connected support lines that adds voice, chat and remote-access availability,
 * expiry notice days and a line type. It exposes the line id as its chatId.
 */
package com.fenteno.desktop.app.entities.supportlines

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.enums.SupportLineType

/**
 * Takes the avatars before the name, unlike BaseSupportLineEntity, so positional callers must keep
 * this order.
 */
abstract class ConnectedSupportLineEntity(
    id: String,
    avatarOriginal: String,
    avatarSmall: String,
    name: String,
    val voiceAvailable: Boolean,
    val chatAvailable: Boolean,
    val remoteAccessAvailable: Boolean,
    val notifyExpireBeforeDays: Int?,
    val webLink: String?,
    val displayHint: String?,
    val supportLineType: SupportLineType
) : BaseSupportLineEntity(
    id,
    name,
    avatarOriginal,
    avatarSmall
), IChatEntity {
    override val chatId: String
        get() = id
}
