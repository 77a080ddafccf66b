/*
 * Holds one emoji's shortcode, coordinates, order, Unicode text and hex name.
 */
package com.fenteno.desktop.emoji.models

class Emoji (
    val shortCode: String,
    val coord: Pair<Double, Double>,
    val order: Int,
    val unicode: String,
    val hexName: String
) {

    /**
     * Builds from a pack JSON entry, widening both coordinates to Double.
     */
    constructor(emojiJson: EmojiPackJsonObject.EmojiJson) : this(
        emojiJson.shortname,
        Pair(emojiJson.coords.first.toDouble(), emojiJson.coords.second.toDouble()),
        emojiJson.order,
        emojiJson.unicode,
        emojiJson.hexname
    )
}
