/*
 * A link span for email addresses that shows and reports the address exactly as given, skipping
 * the URL decoding done by LinkChatItem.
 */
package com.fenteno.desktop.ui.custom.chat.spans

import com.fenteno.appResources.utils.FontUtils
import com.sun.javafx.geom.RectBounds
import javafx.scene.paint.Paint
import javafx.scene.text.Font

class EmailChatItem(
    mailString: String,
    font: Font = FontUtils.FONT_14,
    color: Paint? = null,
) : LinkChatItem(mailString, font, color) {

    override fun getBounds(): RectBounds? = null

    override fun getText(): String = string
}
