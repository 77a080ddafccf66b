package com.fenteno.desktop.chat.ui.components.controls.inputfield

import java.io.DataInputStream
import java.io.DataOutputStream

import org.fxmisc.richtext.model.Codec

/**
 * Paragraph style of the chat input field. Every paragraph of the field has the same plain style,
 * so the one value EMPTY is all there is.
 */
class ParStyle private constructor() {
    companion object {
        val EMPTY = ParStyle()

        val CODEC: Codec<ParStyle> = object : Codec<ParStyle> {
            override fun getName(): String = "par-style"

            override fun encode(os: DataOutputStream, t: ParStyle) {}

            override fun decode(input: DataInputStream): ParStyle = EMPTY
        }
    }

    fun toCss(): String = ""
}
