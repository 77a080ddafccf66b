/*
 * Lays out ticket-history entries as text cells with a narrower width limit and their own part
 * types. Other model types fall back to the parent's part building.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview

import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.ui.custom.chat.part.textflow.DeletedMessageChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.QuoteChatPart
import com.fenteno.desktop.ui.custom.chat.part.textflow.TicketHistoryChatPart
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryItemModel

class TicketHistoryTextCellMessage(model: BaseMessageModel) : TextCellMessage(model) {

    override fun computedMaxAvailableWidthValue(): Double {

        // 90% of the cell width minus 70 pixels of padding and avatar space; a 500-pixel cell
        // leaves 380.
        return width * 0.90 - (8 + 12 + 8 + 28 + 12 + 2)
    }

    override fun createParts() {
        // Old parts are destroyed before the list is rebuilt, so repeated calls do not keep stale
        // parts.
        parts.forEach {
            it.destroy()
        }
        parts.clear()

        if (messageModel is TicketHistoryItemModel) {
            if (messageModel.state == MessageState.DELETED) {
                parts.addAll(arrayListOf(DeletedMessageChatPart()))
            } else {
                // Text containing the separator line has every "##" turned into a double quote.
                // Links are parsed only when the model has no linkInfo.
                ChatFeedUtils.stringToChatPart(
                        if (messageModel.text.contains("===================="))
                            messageModel.text.replace("##", "\"")
                        else
                            messageModel.text,
                        parseLinks = messageModel.linkInfo == null)
                        .forEach {
                            // Quotes are kept as they are; every other part is rebuilt as a
                            // TicketHistoryChatPart from its inner text.
                            if (it is QuoteChatPart) {
                                parts.add(it)
                            } else {
                                parts.add(TicketHistoryChatPart(it.innerText))
                            }
                        }
            }
        } else {
            super.createParts()
        }
    }
}
