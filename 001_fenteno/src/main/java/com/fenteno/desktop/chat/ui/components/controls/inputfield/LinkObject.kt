/*
 * A stretch of link text in the input field. It counts its characters one-for-one, so real and
 * pseudo text are the same as innerText. It shows them through its own TextExt node, which fires a
 * LinkClickEvent on a single Ctrl+click and carries a localized tooltip. Splitting it produces new
 * LinkObjects, each with its own node.
 */
package com.fenteno.desktop.chat.ui.components.controls.inputfield

import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.events.LinkClickEvent
import java.util.function.BiConsumer
import javafx.event.EventHandler
import javafx.geometry.VPos
import javafx.scene.Node
import javafx.scene.input.MouseEvent
import org.fxmisc.richtext.TextExt

class LinkObject(
    override var innerText: String
) : PseudoObject {
    override fun toString(): String = innerText

    val segment = TextExt(innerText).apply {
        textOrigin = VPos.TOP
        styleClass.add("text")
        // Only a single click with Ctrl held raises the event, and the event carries innerText as
        // it is at that moment.
        onMouseClicked = EventHandler<MouseEvent> {
            if (it.clickCount == 1 && it.isControlDown) {
                fireEvent(LinkClickEvent(innerText))
            }
        }
        this.setLocalizedTooltip("chat.input_field_link_tooltip")
    }

    override val isReal: Boolean = true
    override val lenght: Int
        get() = innerText.length
    override val realText: String
        get() = innerText
    override val pseudoText: String
        get() = innerText

    override fun realCharAt(index: Int): Char {
        return innerText[index]
    }

    /**
     * The full range returns this object with its node. Any other range makes a new link, for
     * example "abcdef" with (2, 4) gives "cd".
     */
    override fun getPartText(startIndex: Int, endIndex: Int): PseudoObject {
        return if (endIndex == lenght && startIndex == 0) this
        else LinkObject(innerText.substring(startIndex, endIndex))
    }

    /**
     * Always builds a new object, even when start is 0.
     */
    override fun subSequence(start: Int): PseudoObject {
        return LinkObject(innerText.substring(start))
    }

    override val isTextNode: Boolean = true
    /**
     * The style argument is ignored, and LINK_STYLE is always applied.
     */
    override fun createNode(s: TextStyle, applyStyle: BiConsumer<in TextExt, TextStyle>): Node {
        applyStyle.accept(segment, InputFieldUtils.LINK_STYLE)
        return segment
    }


}
