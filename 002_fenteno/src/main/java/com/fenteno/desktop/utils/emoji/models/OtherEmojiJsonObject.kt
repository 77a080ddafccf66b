/*
 * Wraps the other_emoji JSON array and converts its entries into Emoji values.
 */
package com.fenteno.desktop.utils.emoji.models

import com.google.gson.annotations.SerializedName
import com.fenteno.desktop.emoji.models.Emoji

class OtherEmojiJsonObject {
    @SerializedName("other_emoji")
    var otherEmoji = arrayListOf<OtherEmoji>()

    val emojis: List<Emoji>
        get() {
            // Rebuilt on every read. A null shortname, unicode or hexname throws, missing coords
            // give (0.0, 0.0), and a coords list shorter than two throws
            // IndexOutOfBoundsException.
            return otherEmoji.map { emoji ->
                Emoji(
                    emoji.shortname!!,
                    Pair(emoji.coords?.get(0)?.toDouble() ?: 0.0, emoji.coords?.get(1)?.toDouble() ?: 0.0),
                    emoji.order,
                    emoji.unicode!!,
                    emoji.hexname!!
                )
            }
        }
}
