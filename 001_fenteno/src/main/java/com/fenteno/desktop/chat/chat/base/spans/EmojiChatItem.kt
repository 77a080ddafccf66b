/*
 * Inline emoji span that occupies a single text position. It is drawn as a size-by-size canvas cut
 * from the image the emoji controller returns.
 */
package com.fenteno.desktop.chat.chat.base.spans

import com.fenteno.desktop.emoji.IEmojiController
import com.sun.javafx.geom.RectBounds
import javafx.scene.Node
import javafx.scene.canvas.Canvas

class EmojiChatItem(val shortCode: String, val size: Double = 20.0, private val emojiController: IEmojiController) : ChatSpan() {
    override fun getFont() = null
    override fun getText(): String {
        return "\ufffc"
    }
    /**
     * Square with sides of length size and a corner at the origin, lying at negative x and y.
     */
    private var bounds: RectBounds = RectBounds(-size.toFloat(), -size.toFloat(), 0.0f, 0.0f)
    override fun getBounds(): RectBounds? = bounds
    fun getEmojiUnicode() = emojiController.findUnicodeByEmojiName(shortCode) ?: "\uFFFC"

    /**
     * For quoting it is copied as the short code. Otherwise it is copied as its Unicode form, or
     * as the replacement character if no Unicode is found.
     */
    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        return if (start <= startPosition && startPosition < end)
            if (isForQuote) shortCode else getEmojiUnicode()
        else
            null
    }

    override val buildObject: Node
        get() {
            val k = emojiController.getEmojiView(shortCode)
            return object : Canvas() {
                // For the default size of 20, the baseline sits 15 pixels down.
                override fun getBaselineOffset() = size * 0.75
            }.apply {
                width = size
                height = size
                // Takes a 31.2 source square at the controller's coordinates divided by 4 plus 0.4
                // and scales it to size. A new canvas is built on every get.
                graphicsContext2D.drawImage(k.first, k.second.coord.first / 4.toDouble() + 0.4, k.second.coord.second / 4.toDouble() + 0.4, 31.2, 31.2, 0.0, 0.0, size, size)
            }
        }
    override val spanWidth = size
}
