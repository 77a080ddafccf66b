package com.fenteno.desktop.chat.ui.components.controls.inputfield

import java.io.DataInputStream
import java.io.DataOutputStream

import javafx.scene.paint.Color

import org.fxmisc.richtext.model.Codec

/**
 * Character style of the chat input field. An unset value leaves the node's own style; toCss gives
 * what the field sets on each text node, CODEC keeps the style on copy and paste inside the field.
 */
data class TextStyle(
    val underline: Boolean? = null,
    val fontSize: Int? = null,
    val textColor: Color? = null,
    val underlineColor: Color? = null,
) {
    companion object {
        private val EMPTY = TextStyle()

        fun textColor(color: Color): TextStyle = EMPTY.updateTextColor(color)

        val CODEC: Codec<TextStyle> = object : Codec<TextStyle> {
            override fun getName(): String = "text-style"

            override fun encode(os: DataOutputStream, t: TextStyle) {
                os.writeBoolean(t.underline != null)
                t.underline?.let { os.writeBoolean(it) }
                os.writeBoolean(t.fontSize != null)
                t.fontSize?.let { os.writeInt(it) }
                os.writeBoolean(t.textColor != null)
                t.textColor?.let {
                    os.writeDouble(it.red)
                    os.writeDouble(it.green)
                    os.writeDouble(it.blue)
                    os.writeDouble(it.opacity)
                }
                os.writeBoolean(t.underlineColor != null)
                t.underlineColor?.let {
                    os.writeDouble(it.red)
                    os.writeDouble(it.green)
                    os.writeDouble(it.blue)
                    os.writeDouble(it.opacity)
                }
            }

            override fun decode(input: DataInputStream): TextStyle {
                val underline = if (input.readBoolean()) input.readBoolean() else null
                val fontSize = if (input.readBoolean()) input.readInt() else null
                val textColor = if (input.readBoolean())
                    Color(input.readDouble(), input.readDouble(), input.readDouble(), input.readDouble())
                else null
                val underlineColor = if (input.readBoolean())
                    Color(input.readDouble(), input.readDouble(), input.readDouble(), input.readDouble())
                else null
                return TextStyle(underline, fontSize, textColor, underlineColor)
            }
        }
    }

    fun updateFontSize(size: Int): TextStyle = copy(fontSize = size)

    fun updateTextColor(color: Color): TextStyle = copy(textColor = color)

    fun updateUnderline(underline: Boolean): TextStyle = copy(underline = underline)

    fun updateUnderlineColor(color: Color): TextStyle = copy(underlineColor = color)

    fun toCss(): String = buildString {
        underline?.let { append("-fx-underline: ").append(it).append(";") }
        fontSize?.let { append("-fx-font-size: ").append(it).append("px;") }
        textColor?.let {
            append("-fx-fill: rgba(")
                .append((it.red * 255).toInt()).append(",")
                .append((it.green * 255).toInt()).append(",")
                .append((it.blue * 255).toInt()).append(",")
                .append(it.opacity).append(");")
        }
        underlineColor?.let {
            append("-rtfx-underline-width: 1px; -rtfx-underline-color: rgba(")
                .append((it.red * 255).toInt()).append(",")
                .append((it.green * 255).toInt()).append(",")
                .append((it.blue * 255).toInt()).append(",")
                .append(it.opacity).append(");")
        }
    }
}
