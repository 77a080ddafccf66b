/*
 * Holds one mention inside a chat message, with its span kept as two ints, and converts it to
 * MentionEntity. MentionEntity stores the span as a "start:end" string, which parseCoords splits
 * back into a pair.
 */
package com.fenteno.desktop.app.utils

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.enums.MentionType

class MentionInfo(val messageId: String,
                  val chatId: String,
                  val mentionType: MentionType,
                  val authorId: String,
                  val targetId: String,
                  val indexStart: Int,
                  val indexEnd: Int,
                  val customText: String,
                  var clickable: Boolean
) {
    companion object {
        fun parseCoords(coords: String) : Pair<Int, Int>? {
            val splitted = coords.split(":")
            // Needs exactly one colon: "3:10" gives (3, 10), while "3" or "1:2:3" gives null;
            // non-numeric parts make toInt throw NumberFormatException.
            if (splitted.size == 2)
                return Pair(splitted[0].toInt(), splitted[1].toInt())
            return null
        }
    }

    fun toEntity(): MentionEntity {
        return MentionEntity(messageId, chatId, mentionType, authorId, targetId, "${indexStart}:${indexEnd}")
    }
}
