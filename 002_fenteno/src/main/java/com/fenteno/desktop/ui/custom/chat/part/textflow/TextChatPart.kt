/*
 * Displays plain chat text: the constructor parses innerText into spans with
 * ChatFeedUtils.stringToSpans and lays them out once, and a non-null staticWidth fixes the layout
 * width regardless of the width passed in.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow

import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils

open class TextChatPart(
    initialText: String,
    open val staticWidth: Double?,
) : BaseChatPart(initialText) {

    init {
        createSpans()
        createText()
        textLayout.setContent(text, textSpans.map { it.buildObject })
    }

    override fun setWidth(width: Double): Double {
        staticWidth?.let {
            return super.setWidth(it)
        }
        return super.setWidth(width)
    }

    override fun createSpans() {
        this.textSpans.addAll(ChatFeedUtils.stringToSpans(innerText))
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        // Unlike SystemChatPart, the bounds are stored without any shift.
        partRectBounds.setBounds(x, y, maxX, maxY)
    }

    override fun getBoundsHeight(): Double {
        return super.getBoundsHeight() + 6
    }

}
