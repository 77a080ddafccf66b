/*
 * Inline emoji drawn on a canvas from a sprite image looked up by short code. In the text it
 * occupies one object-replacement character. When selected it yields the short code for quotes or
 * the Unicode emoji otherwise.
 */
package com.fenteno.desktop.ui.custom.chat.spans

import com.fenteno.desktop.utils.emoji.EmojiController
import com.sun.javafx.geom.RectBounds
import javafx.scene.Node
import javafx.scene.canvas.Canvas

class EmojiChatItem(
    val shortCode: String,
    val size: Double = 20.0,
) : ChatSpan() {

    /**
     * Box of size × size ending at the origin, so it extends up and left from the text position.
     */
    private var bounds = RectBounds(-size.toFloat(), -size.toFloat(), 0f, 0f)

    override fun getFont(): Any? = null

    override fun getBounds(): RectBounds? = bounds

    override fun getText(): String = "\uFFFC"

    val emojiUnicode: String
        get() = EmojiController.findUnicodeByEmojiName(shortCode) ?: "\uFFFC"

    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        // Because the emoji covers one character, it is selected only when its position lies in
        // [start, end).
        return if (start <= startPosition && startPosition < end) {
            if (isForQuote) {
                shortCode
            } else {
                emojiUnicode
            }
        } else {
            null
        }
    }

    override fun getBuildObject(): Node {
        val emojiView = EmojiController.getEmojiView(shortCode)
        return object : Canvas() {
            override fun getBaselineOffset(): Double {
                // Baseline at three quarters of the height lines the emoji up with the surrounding
                // text.
                return size * 0.75
            }
        }.apply {
            width = size
            height = size
            // Copies a 32 × 32 source region, located at the sprite coordinates divided by 4, and
            // scales it to size × size.
            graphicsContext2D.drawImage(
                emojiView.first,
                emojiView.second.coord.first.toDouble() / 4,
                emojiView.second.coord.second.toDouble() / 4,
                32.0,
                32.0,
                0.0,
                0.0,
                size,
                size
            )
        }
    }

    override val spanWidth get() = size
}
