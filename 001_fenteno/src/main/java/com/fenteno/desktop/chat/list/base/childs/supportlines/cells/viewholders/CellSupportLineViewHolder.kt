/*
 * Draws a chat-list cell for a support line whose second text row is either an orange, localized
 * pending-request notice or, when that flag is off, the inherited last-message line.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.chat.list.base.cells.viewholders.CellWithLastMessageViewHolder
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import javafx.scene.control.OverrunStyle

class CellSupportLineViewHolder(
    context: IApplicationContext,
    emojiController: IEmojiController,
    private val localeService: ILocale
) : CellWithLastMessageViewHolder(context, emojiController) {
    /**
     * Chooses which second row drawLastMessageLine paints; it is read only while drawing, so a
     * change appears once the cell is drawn again.
     */
    var isViewWaitingRequest: Boolean = false

    override fun drawLastMessageLine() {
        if (isViewWaitingRequest) {
            graphicsContext2D.font = FontUtils.FONT_14
            graphicsContext2D.fill = Colors.ORANGE
            // Text is clipped with an ellipsis to the space between the avatar inset and the side
            // padding; for example, width 300, paddingSide 10 and paddingAvatar 60 leave 230 px,
            // starting at x = paddingAvatar on baseline y 50.
            graphicsContext2D.fillText(
                computeClippedText(
                    FontUtils.FONT_14,
                    localeService.tr("list.item.request_send"),
                    OverrunStyle.ELLIPSIS,
                    "...",
                    width - (paddingSide + paddingAvatar)
                ),
                paddingAvatar,
                50.0
            )
        } else {
            super.drawLastMessageLine()
        }
    }
}
