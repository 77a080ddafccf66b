/*
 * A mutable plain-text segment that owns one TextExt node for its whole life. Every mutation
 * writes innerText back into that node, so the node on screen follows the segment. createNode
 * styles and returns this same node each time instead of building a new one. Slices that cover
 * less than the whole text become new TextObjects with their own nodes.
 */
package com.fenteno.desktop.chat.ui.components.controls.inputfield

import java.util.function.BiConsumer
import javafx.geometry.VPos
import javafx.scene.Node
import org.fxmisc.richtext.TextExt

class TextObject(override var innerText: String) : PseudoObject {
    /**
     * The node is built once from the starting text, with its text origin at the top and the
     * "text" style class.
     */
    val segment = TextExt(innerText).also { it.textOrigin = VPos.TOP; it.styleClass.add("text") }
    override val isReal: Boolean = true

    override fun toString(): String = innerText
    /**
     * This appends rather than replaces, so "ab".change("c") gives "abc", and the node is then
     * updated.
     */
    override fun change(str: String) {
        super.change(innerText + str)
        segment.text = innerText
    }

    override val lenght: Int get() = innerText.length
    override val realText: String get() = innerText
    override val pseudoText: String get() = innerText
    override fun createNode(s: TextStyle, applyStyle: BiConsumer<in TextExt, TextStyle>): Node {
        applyStyle.accept(segment, s)
        return segment
    }

    /**
     * A full-range slice returns this object and shares its node. Any other range copies the text,
     * so "hello" with (1, 3) gives "el".
     */
    override fun getPartText(startIndex: Int, endIndex: Int): PseudoObject = if (endIndex == lenght && startIndex == 0)
        this else TextObject(innerText.substring(startIndex, endIndex))

    override fun realCharAt(index: Int): Char = innerText[index]
    override fun subSequence(start: Int): PseudoObject = TextObject(innerText.substring(start))

    override val isTextNode: Boolean = true
    /**
     * Keeps the characters before start, so "hello" cropped at 2 gives "he". An index out of range
     * throws from substring.
     */
    override fun cropFromRight(start: Int) {
        innerText = innerText.substring(0, start)
        segment.text = innerText
    }

    /**
     * Drops the first end characters, so "hello" with 2 gives "llo".
     */
    override fun cropFromLeft(end: Int) {
        innerText = innerText.substring(end)
        segment.text = innerText
    }

    override fun addToRight(text: String): PseudoObject {
        innerText += text
        segment.text = innerText
        return this
    }

    override fun addToLeft(text: String): PseudoObject {
        innerText = text + innerText
        segment.text = innerText
        return this
    }

    override fun replace(text: String): PseudoObject {
        innerText = text
        segment.text = innerText
        // Only replace asks the node's parent, if it has one, for a new layout.
        segment.parent?.requestLayout()
        return this
    }
}
