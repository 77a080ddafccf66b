/*
 * Copies every field of a stored pin record one to one into a PinnedEntity. Both pinTime and
 * pinTimeMillis are kept, chatType is passed through without conversion, and no field is parsed or
 * checked.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.PinnedData
import com.fenteno.desktop.app.entities.PinnedEntity

import javax.inject.Inject

class PinnedEntityFactory @Inject constructor(
) {

    fun createPinnedEntity(pinnedData: PinnedData): PinnedEntity {
        return PinnedEntity(
            pinId = pinnedData.pinId,
            messageId = pinnedData.messageId,
            pinAuthorId = pinnedData.pinAuthorId,
            pinFor = pinnedData.pinFor,
            pinTime = pinnedData.pinTime,
            pinTimeMillis = pinnedData.pinTimeMillis,
            chatId = pinnedData.chatId,
            chatType = pinnedData.chatType,
            messageTimeMillis = pinnedData.messageTimeMillis
        )
    }
}
