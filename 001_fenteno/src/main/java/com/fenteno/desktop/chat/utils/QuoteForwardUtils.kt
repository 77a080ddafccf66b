/*
 * Builds forwarded-message text by framing quote content between separator lines, under a
 * localized header naming the author and date.
 */
package com.fenteno.desktop.chat.utils

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.services.locale.ILocale

import javax.inject.Inject

class QuoteForwardUtils @Inject constructor(
    private val chatFeedUtils: IChatFeedUtils,
    private val localeService: ILocale,
) {

    fun recastForwardText(
        text: String,
        author: String,
        date: String,
        maxLength: Int?,
    ): String {
        val messageText = chatFeedUtils.getImportantContentFromQuote(text).let {
            // A null maxLength means no limit; otherwise maxLength 5 turns "Hello world" into
            // "Hello...".
            if (maxLength != null && it.length > maxLength) it.take(maxLength) + "..." else it
        }

        val forwardTextPlaceholder =
            localeService.tr("dialog.forward_message_placeholder")
        // This is the same twenty-'=' separator that PinnedChatUtils splits on.
        var content = "====================\n"
        content += "$forwardTextPlaceholder $author [$date]\n"

        content += messageText

        content += "\n===================="
        return content
    }

}
