/*
 * Shared contract for chats: an identifier plus an entity type.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.desktop.data.enums.EntityType

interface IChatEntity {
    val chatId: String

    val type: EntityType
}
