/*
 * Represents one emoji as a single character of the input field's mixed content. The emoji's name
 * is stored in innerText. The field's text model sees it only as one U+FFFC object replacement
 * character. The view shown on screen is an ImageView that the emoji controller builds for the
 * current size. The object is created through the assisted Factory, which supplies the name and
 * size while the controller is injected.
 */
package com.fenteno.desktop.chat.ui.components.controls.inputfield

import com.fenteno.desktop.emoji.IEmojiController
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.function.BiConsumer
import javafx.scene.Node
import javafx.scene.image.ImageView
import org.fxmisc.richtext.TextExt

class EmojiObject @AssistedInject constructor(
    @Assisted override var innerText: String,
    @Assisted size: Double,
    private val emojiController: IEmojiController
) : PseudoObject {
    override var size: Double = size
        private set

    /**
     * Built once at construction. createNode hands back this same view, so a node taken before
     * changeSize keeps the old image.
     */
    var segment: ImageView = emojiController.getEmojiForField(innerText, size)

    fun changeSize(newSize: Double) {
        // The image is rebuilt only when the size really changes.
        if (size != newSize) {
            size = newSize
            segment = emojiController.getEmojiForField(innerText, size)
        }
    }

    override val isReal: Boolean
        get() = true

    override fun toString(): String = "EmojiObject[innerText=$innerText, size=$size]"

    override val lenght: Int
        get() = 1

    override val realText: String
        get() = "\ufffc"

    override val pseudoText: String
        get() = "\ufffc"

    val unicodeCharacter: String
        get() = emojiController.findUnicodeByEmojiName(innerText)
            ?: "\ufffc"

    override fun realCharAt(index: Int): Char = '\ufffc'

    /**
     * Only the full range 0 to 1 returns this emoji; any other range becomes a TextObject cut from
     * innerText.
     */
    override fun getPartText(startIndex: Int, endIndex: Int): PseudoObject {
        return if (endIndex == lenght && startIndex == 0) this
        else TextObject(innerText.substring(startIndex, endIndex))
    }

    override fun subSequence(start: Int): PseudoObject {
        return this
    }

    override fun createNode(s: TextStyle, applyStyle: BiConsumer<in TextExt, TextStyle>): Node {
        return segment
    }

    override val isTextNode: Boolean = false

    @AssistedFactory
    interface Factory{
        fun create(innerText: String, size: Double): EmojiObject
    }
}
