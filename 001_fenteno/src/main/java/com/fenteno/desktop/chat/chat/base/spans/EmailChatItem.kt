/*
 * Link span for e-mail addresses. It shows and measures the raw string, without the URL decoding
 * that LinkChatItem applies.
 */
package com.fenteno.desktop.chat.chat.base.spans

import com.fenteno.appResources.utils.FontUtils
import com.sun.javafx.geom.RectBounds
import javafx.scene.paint.Paint
import javafx.scene.text.Font

class EmailChatItem(
    mailString: String,
    font: Font = FontUtils.FONT_14,
    color: Paint? = null
) : LinkChatItem(mailString, font, color) {
    override fun getBounds(): RectBounds? = null

    override fun getText(): String = string
}
