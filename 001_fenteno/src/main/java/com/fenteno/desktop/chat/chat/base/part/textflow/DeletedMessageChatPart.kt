/*
 * Shows a localized "message deleted" placeholder as a single grey 14-point span. The text layout
 * is filled once at construction and then sized by setWidth and placed by setRect.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.services.locale.ILocale

class DeletedMessageChatPart(
    private val localeService: ILocale
) : BaseChatPart() {

    /**
     * createSpans must run first so that textSpans is filled before createText runs and before
     * setContent maps each span to its buildObject.
     */
    init {
        createSpans()
        createText()
        textLayout.setContent(text, textSpans.map { it.buildObject })
    }

    override fun createSpans() {
        textSpans.add(
            TextChatItem(
                string = localeService.tr("messages.message_deleted"),
                font = FontUtils.FONT_14,
                color = IChatFeedUtils.COLOR_GREY_TEXT,
            )
        )
    }

    /**
     * Returns the layout's measured text bound width after wrapping, not the width passed in.
     */
    override fun setWidth(width: Double): Double {
        textLayout.setupWidth(width)
        return textLayout.textBoundWidth
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        partRectBounds.setBounds(x, y, maxX, maxY)
    }
}
