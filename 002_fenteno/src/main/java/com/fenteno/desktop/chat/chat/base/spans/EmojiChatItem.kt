/*
 * Represents one emoji, looked up by short code through the emoji controller, as a span inside
 * chat text. For positions it counts as a single placeholder character. Its width is its size. It
 * is drawn on a square canvas cut from an image the controller returns. Copying gives either the
 * short code or its Unicode form.
 */
package com.fenteno.desktop.chat.chat.base.spans

import com.fenteno.desktop.emoji.IEmojiController
import com.sun.javafx.geom.RectBounds
import javafx.scene.Node
import javafx.scene.canvas.Canvas

class EmojiChatItem(
    val shortCode: String,
    val size: Double = 20.0,
    private val emojiController: IEmojiController
) :
    ChatSpan() {

    /**
     * Emoji spans are drawn as images and carry no font.
     * */
    override val font: Any?
        get() = null

    // Object replacement character stands in for the emoji in the text flow
    override val text: String
        get() {
            return "\uFFFC"
        }

    val emojiUnicode: String
        get() {
            // If the controller has no Unicode for the short code, the placeholder character is
            // returned instead.
            return emojiController.findUnicodeByEmojiName(shortCode) ?: "\uFFFC"
        }

    /**
     * The box lies above and to the left of the origin. For example, size 20 gives (-20,-20) to
     * (0,0).
     */
    override val bounds: RectBounds = RectBounds(-size.toFloat(), -size.toFloat(), 0f, 0f)



    override fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String? {
        // The emoji is selected only when the range includes its single start position. For
        // example, startPosition 3 with range 3..4 returns text.
        if (start <= startPosition && startPosition < end) {
            return if (isForQuote) shortCode else emojiUnicode
        }
        return null
    }

    override fun getBuildObject(): Node {
        val emojiData = emojiController.getEmojiView(shortCode)
        return object : Canvas() {
            override fun getBaselineOffset(): Double {
                // The baseline is placed at three quarters of the height, so size 20 puts it at
                // 15.
                return size * 0.75
            }
        }.apply {
            width = size
            height = size
            // Copies a 32 by 32 region at the emoji's default coordinates in the image, scaled to
            // size by size.
            graphicsContext2D.drawImage(
                emojiData.first,
                emojiData.second.defaultCoords.first.toDouble(),
                emojiData.second.defaultCoords.second.toDouble(),
                32.0,
                32.0,
                0.0,
                0.0,
                size,
                size
            )
        }
    }

    override fun getSpanWidth(): Double {
        return size
    }
}
