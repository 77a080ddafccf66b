/*
 * Draws a support line cell like the base last-message cell, except that when isViewWaitingRequest
 * is true, the last-message line is replaced by a localized orange request text.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.stages.main.childs.lists.base.cells.viewholders.CellWithLastMessageViewHolder

import javafx.scene.control.OverrunStyle

/**
 * This is the VIEW - "V" of MVC, draws a support line cell and its waiting request line
 */
class CellSupportLineViewHolder : CellWithLastMessageViewHolder() {

    /**
     * SupportLineCell sets this on every bind of a line; it defaults to false.
     */
    var isViewWaitingRequest = false

    override fun drawLastMessageLine() {
        if (isViewWaitingRequest) {
            graphicsContext2D.font = FontUtils.FONT_14
            graphicsContext2D.fill = Colors.ORANGE
            // The text is clipped with "..." to the width left after side and avatar padding, then
            // drawn at x = paddingAvatar on baseline y = 50.
            graphicsContext2D.fillText(
                computeClippedText(
                    FontUtils.FONT_14,
                    "list.item.request_send".tr(),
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
