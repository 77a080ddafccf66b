/*
 * A zero-length placeholder in the input field's content. It always hands back one shared, empty
 * TextExt node, and it is never counted as real text.
 */
package com.fenteno.desktop.chat.ui.components.controls.inputfield

import java.util.function.BiConsumer
import javafx.geometry.VPos
import javafx.scene.Node
import org.fxmisc.richtext.TextExt

class EmptyObject : PseudoObject {
    val segment = TextExt().apply {
        textOrigin = VPos.TOP
        styleClass.add("text")

    }
    override var innerText: String = ""


    override val isReal: Boolean = false

    /**
     * The style and applyStyle arguments are ignored, and the node is returned unstyled.
     */
    override fun createNode(
        s: TextStyle,
        applyStyle: BiConsumer<in org.fxmisc.richtext.TextExt, TextStyle>
    ): Node {
        return segment
    }

    override val lenght: Int = 0
    override val pseudoText: String = ""
    override val realText: String = ""
    /**
     * Any range or start index returns this same object, because there is nothing to split.
     */
    override fun getPartText(startIndex: Int, endIndex: Int): PseudoObject {
        return this
    }

    /**
     * Returns the NUL character for any index, since there is no text.
     */
    override fun realCharAt(index: Int): Char {
        return 0.toChar()
    }

    override fun subSequence(start: Int): PseudoObject {
        return this
    }

    override val isTextNode: Boolean = true
}
