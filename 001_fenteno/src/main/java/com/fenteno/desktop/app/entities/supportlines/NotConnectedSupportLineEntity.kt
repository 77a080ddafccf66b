/*
 * Open base for support lines that are not yet connected. Each one is identified as a chat by its
 * id. pinnedPosition is mutable, defaults to null, and subclasses override type.
 */
package com.fenteno.desktop.app.entities.supportlines

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.enums.EntityType

open class NotConnectedSupportLineEntity(
    id: String,
    name: String,
    avatarOriginal: String,
    avatarSmall: String,
    val partnerId: String?,
    var pinnedPosition: Int? = null
) : BaseSupportLineEntity(id, name, avatarOriginal, avatarSmall), IChatEntity {

    override val chatId: String
        get() = id

    override val type: EntityType
        get() = EntityType.NOT_CONNECTED_SUPPORT_LINE

}
