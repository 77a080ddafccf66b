/*
 * Lets code handle any chat entity through its chat id and type.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.EntityType

interface IChatEntity {
    val chatId: String
    val type: EntityType
}
