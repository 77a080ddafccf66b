/*
 * Holds one emoji in memory. The secondary constructor builds it from a parsed pack record,
 * turning the integer coordinate pairs into doubles and mapping `hexname` and `shortname` onto the
 * camel-case fields.
 */
package com.fenteno.desktop.emoji.models

import kotlin.Pair

class Emoji(
    val shortCode: String,
    val defaultCoords: Pair<Double, Double>,
    val hiResCoords: Pair<Double, Double>,
    val order: Int,
    val unicode: String,
    val hexName: String
) {
    constructor(emojiJson: EmojiPackJsonObject.EmojiJson) : this(
        shortCode = emojiJson.shortname,
        defaultCoords = Pair(
            emojiJson.defaultCoords.first.toDouble(),
            emojiJson.defaultCoords.second.toDouble()
        ),
        hiResCoords = Pair(
            emojiJson.hiResCoords.first.toDouble(),
            emojiJson.hiResCoords.second.toDouble()
        ),
        order = emojiJson.order,
        unicode = emojiJson.unicode,
        hexName = emojiJson.hexname
    )
}
