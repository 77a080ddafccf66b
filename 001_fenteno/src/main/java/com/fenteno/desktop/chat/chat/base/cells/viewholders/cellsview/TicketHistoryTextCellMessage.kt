/*
 * Renders ticket history entries as a text cell with a narrower width limit and its own part list.
 * createParts destroys and clears the old parts, then builds new ones. A deleted item becomes a
 * single deleted-message placeholder. Any other item's text is parsed by chatFeedUtils, and each
 * non-quote part is rewrapped as a TicketHistoryChatPart. Models that are not
 * TicketHistoryItemModel use the base parts.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.chat.chat.base.part.textflow.DeletedMessageChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.QuoteChatPart
import com.fenteno.desktop.chat.chat.base.part.textflow.TicketHistoryChatPart
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class TicketHistoryTextCellMessage @AssistedInject constructor(
    @Assisted model: BaseMessageModel,
    context: IApplicationContext,
    localeService: ILocale,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    chatFeedUtils: IChatFeedUtils,
    logService: ILogService,
    imageLoader: IImageLoader,
) :
    TextCellMessage(
        model,
        context,
        localeService,
        logService,
        dateTimeLocaleUtils,
        chatFeedUtils,
        imageLoader
    ) {

    /**
     * Example: a width of 800 gives 800 * 0.9 - 70 = 650.
     */
    override fun computedMaxAvailableWidthValue(): Double {
        return width * 0.9 - 70
    }

    override fun createParts() {
        // Parts from a previous binding are destroyed before the list is cleared, so rebuilding
        // does not leave them alive.
        parts.forEach { it.destroy() }
        parts.clear()

        if (messageModel is TicketHistoryItemModel) {
            if (messageModel.state == MessageState.DELETED) {
                parts.addAll(arrayListOf(DeletedMessageChatPart(localeService)))
            } else {
                val temp = chatFeedUtils.stringToChatPart(
                    if (messageModel.text.contains("====================")) {
                        messageModel.text.replace("##", "\"")
                    } else {
                        messageModel.text
                    },
                    null,
                    messageModel.linkInfo == null
                )
                // Keeps the parsed order. Quote parts are added as they are, while every other
                // part keeps only its innerText in the new TicketHistoryChatPart.
                temp.forEach { part ->
                    if (part !is QuoteChatPart) {
                        parts.add(
                            TicketHistoryChatPart(part.innerText, chatFeedUtils)
                        )
                    } else {
                        parts.add(part)
                    }
                }
            }
        } else {
            super.createParts()
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted model: BaseMessageModel): TicketHistoryTextCellMessage
    }
}
