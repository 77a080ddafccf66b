/*
 * Open base for support lines that are not connected. The chat id is the line id, and
 * pinnedPosition is mutable and defaults to null.
 */
package com.fenteno.desktop.domain.entities.supportlines

import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.domain.entities.IChatEntity

open class NotConnectedSupportLineEntity(
    id: String,
    name: String,
    avatarOriginal: String,
    avatarSmall: String,
    val partnerId: String?,
    var pinnedPosition: Int? = null,
) : BaseSupportLineEntity(id, name, avatarOriginal, avatarSmall), IChatEntity {

    override fun getChatId() = id

    override fun getType(): EntityType = EntityType.NOT_CONNECTED_SUPPORT_LINE

}
