/*
 * Treats a mention as a link whose displayed text is the custom text left undecoded. It underlines
 * on hover only when the mention is clickable.
 */
package com.fenteno.desktop.chat.chat.base.spans

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.utils.MentionInfo
import com.sun.javafx.geom.RectBounds
import javafx.scene.paint.Paint
import javafx.scene.text.Font

class MentionChatItem(
    val info: MentionInfo,
    font: Font = FontUtils.FONT_14,
    color: Paint? = null
) : LinkChatItem(string = info.customText, font = font, color = color) {

    override fun getBounds(): RectBounds? = null

    /**
     * Skips URL decoding, so percent sequences stay as written.
     */
    override fun getText(): String = string

    override fun hoveredChange(state: Boolean) {
        if (info.clickable) {
            super.hoveredChange(state)
        }
    }
}
