/*
 * Models the segments of a rich-text input field as plain text, emoji with a size, or empty, and
 * provides a RichTextFX codec for them. Segments can be changed in place through change, crop, add
 * and replace. The default versions of these either overwrite innerText or do nothing and return
 * the same object, so only implementations that override them actually mutate. The codec writes a
 * flag and, for real segments, one "text;size" string, and decode rebuilds a segment from that
 * string.
 */
package com.fenteno.desktop.chat.ui.components.controls.inputfield

import com.fenteno.desktop.emoji.IEmojiController
import java.io.DataInputStream
import java.io.DataOutputStream
import java.util.function.BiConsumer
import javafx.scene.Node
import org.fxmisc.richtext.TextExt
import org.fxmisc.richtext.model.Codec

interface PseudoObject {
    var innerText: String

    val isTextNode: Boolean
    val isReal: Boolean
    val size: Double get() = 0.0
    val lenght: Int
    val pseudoText: String
    val realText: String
    /**
     * Any implementation whose lenght is 0 counts as empty unless it overrides this.
     */
    val isEmpty: Boolean get() = lenght == 0

    /**
     * The default overwrites innerText; TextObject overrides it to append instead.
     */
    fun change(str: String) {
        innerText = str
    }
    fun cropFromRight(start: Int) {}
    fun cropFromLeft(end: Int) {}
    fun addToRight(text: String): PseudoObject = this
    fun addToLeft(text: String): PseudoObject = this
    fun replace(text: String): PseudoObject = this

    fun createNode(s: TextStyle, applyStyle: BiConsumer<in TextExt, TextStyle>): Node
    fun getPartText(startIndex: Int, endIndex: Int): PseudoObject
    fun realCharAt(index: Int): Char
    fun subSequence(start: Int): PseudoObject

    companion object {
        fun <S> codec(emojiController: IEmojiController): Codec<PseudoObject> = object : Codec<PseudoObject> {
            override fun getName(): String = "PseudoObject"
            override fun encode(os: DataOutputStream, pseudoObject: PseudoObject) {
                if (pseudoObject.isReal) {
                    os.writeBoolean(true)
                    // The size is truncated to Int, so a segment with size 0.0 and text "abc" is
                    // written as "abc;0".
                    val encodedEmoji = String.format("%s;%d", pseudoObject.innerText, pseudoObject.size.toInt())
                    Codec.STRING_CODEC.encode(os, encodedEmoji)

                } else os.writeBoolean(false)
            }

            override fun decode(stream: DataInputStream): PseudoObject {
                return if (stream.readBoolean()) {
                    val decodedContent = Codec.STRING_CODEC.decode(stream) as String
                    val decodedEmoji = decodedContent.split(";")
                    // Exactly two ';'-separated parts with a size above 0 become an EmojiObject,
                    // with the second part parsed as Double. Anything else, such as a text or
                    // link segment (written with size 0), keeps the text before the last ';' as
                    // a TextObject.
                    if (decodedEmoji.size == 2 && decodedEmoji[1].toDouble() > 0.0)
                        EmojiObject(decodedEmoji[0], decodedEmoji[1].toDouble(), emojiController)
                    else TextObject(decodedContent.substringBeforeLast(';'))
                } else EmptyObject()
            }

        }
    }
}
