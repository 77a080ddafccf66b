/*
 * Plain text chat part: the constructor converts innerText into spans through chatFeedUtils and
 * loads them into the layout. A non-null staticWidth replaces whatever width setWidth is offered.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils

open class TextChatPart(
    initialText: String,
    protected val chatFeedUtils: IChatFeedUtils,
    open val staticWidth: Double?
) : BaseChatPart(initialText) {

    init {
        createSpans()
        createText()

        textLayout.setContent(text, textSpans.map { it.buildObject })
    }

    override fun setWidth(width: Double): Double {
        val staticWidth = this.staticWidth
        // With a fixed width the argument is ignored, so the part keeps its width when the
        // container resizes.
        if (staticWidth != null) {
            return super.setWidth(staticWidth)
        }
        return super.setWidth(width)
    }

    override fun createSpans() {
        textSpans.addAll(chatFeedUtils.stringToSpans(innerText))
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        partRectBounds.setBounds(x, y, maxX, maxY)
    }

    override val boundsHeight: Double get() {
        return super.boundsHeight + 1.5 * 4
    }

}
