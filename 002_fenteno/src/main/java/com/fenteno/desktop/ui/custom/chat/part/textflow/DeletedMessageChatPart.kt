/*
 * Shows a deleted-message placeholder as a single grey text span in FONT_14. The span is built and
 * handed to the text layout when the object is constructed. Later width and bounds calls only
 * resize that layout or record the area the caller passes in.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils

class DeletedMessageChatPart : BaseChatPart() {
    /**
     * Spans are added before setContent runs, because setContent maps textSpans to their build
     * objects and would otherwise get an empty list.
     */
    init {
        createSpans()
        createText()
        textLayout.setContent(text, textSpans.map { it.buildObject })
    }

    override fun createSpans() {
        textSpans.add(
            TextChatItem(
                "messages.message_deleted".tr(),
                FontUtils.FONT_14,
                ChatFeedUtils.COLOR_GREY_TEXT
            )
        )
    }

    override fun setWidth(width: Double): Double {
        textLayout.setupWidth(width)
        // The reported width is the laid-out text's bound width, which may be narrower than the
        // width offered.
        return textLayout.getTextBoundWidth()
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        partRectBounds.setBounds(x, y, maxX, maxY)
    }
}
