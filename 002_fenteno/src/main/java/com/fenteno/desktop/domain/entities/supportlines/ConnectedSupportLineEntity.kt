/*
 * Abstract base for connected support lines. It adds voice, chat and remote-access availability
 * flags, expiry notice days, a link, a hint and the line type to the base identity fields. As a
 * chat entity, its chat id is the line id.
 */
package com.fenteno.desktop.domain.entities.supportlines

import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.domain.entities.IChatEntity

abstract class ConnectedSupportLineEntity(
    id: String,
    avatarOriginal: String,
    avatarSmall: String,
    name: String,

    // Базовые настройки
    val voiceAvailable: Boolean,
    val chatAvailable: Boolean,
    val remoteAccessAvailable: Boolean,

    val notifyExpireBeforeDays: Int?,
    val webLink: String?,

    // Текстовая строчка
    val displayHint: String?,

    val supportLineType: SupportLineType,
) : BaseSupportLineEntity(
    id = id,
    name = name,
    avatarOriginal = avatarOriginal,
    avatarSmall = avatarSmall,
), IChatEntity {
    override val chatId: String
        get() = this.id
}
