/*
 * Holds one emoji's shortcode, sheet coordinates, order, Unicode text and hex name.
 */
package com.fenteno.desktop.utils.emoji.models

class Emoji(
    val shortCode: String,
    val coord: Pair<Double, Double>,
    val order: Int,
    val unicode: String,
    val hexName: String
) {
    /**
     * Only the first two coords values are used, so the JSON needs at least two.
     */
    constructor(emojiJson: EmojiPackJsonObject.EmojiJson) : this(
        emojiJson.shortname,
        Pair(emojiJson.coords[0], emojiJson.coords[1]),
        emojiJson.order,
        emojiJson.unicode,
        emojiJson.hexname
    )
}
