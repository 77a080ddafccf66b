/*
 * Applies the around-query results through updateItems; the block given to it runs the around-load
 * follow-up for the keyword, turns off human scroll and clears the notification-open flag.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import org.joda.time.DateTime

internal suspend fun BaseChatFragment<*>.loadChatHistoryAroundItems(
    aroundQueryResultItems: List<*>,
    keywordId: String,
    timeStampAddedLocalTime: DateTime
) {
    updateItems(aroundQueryResultItems) {
        doAfterLoadChatHistoryAround(
            keywordId = keywordId,
            timeStampAddedLocalTime = timeStampAddedLocalTime
        )
        changeHumanScroll(false)
        openChatFromNotification = false
    }
}
