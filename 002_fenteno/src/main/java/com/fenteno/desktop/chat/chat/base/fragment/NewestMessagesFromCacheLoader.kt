/*
 * Applies a page of newer messages read from cache to the fragment. It marks the source as cache
 * and remembers the last entity's id and time as the newest loaded position. It then calls
 * delayOnMain with 100, re-enables read marking, shows the cached messages on the JavaFX thread,
 * and signals that more history was loaded.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.base.ui.utils.delayOnMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

/**
 * Загрузка последних (новых) сообщений из кэша.
 *
 * Сохраняем информацию о том, что подгрузка идёт из кэша, а также
 * id и дату последнего загруженного сообщения.
 */
internal class NewestMessagesFromCacheLoader(
    private val fragment: BaseChatFragment<*>,
    private val cachedMessages: List<MessageEntity>,
) {
    suspend fun run() {
        fragment.lastLoadFrom = BaseChatFragment.LastLoadFrom.FROM_CACHE
        fragment.logService.debug(
            "BaseChatFragment",
            "Loaded from cache next messages ${cachedMessages.size}"
        )

        // An empty page leaves the previous newest id and date unchanged.
        val bottomPack = cachedMessages.lastOrNull()
        if (bottomPack != null) {
            fragment.newestLoadedMessageIdAndDate = Pair(
                bottomPack.messageID,
                bottomPack.messageTime
            )
        }

        delayOnMain(fragment, 100L)
        fragment.disableReadMessages = false
        withContext(Dispatchers.JavaFx) {
            fragment.showCachedMessagesOnUi()
        }
        fragment.onMoreChatHistoryLoaded()
    }
}
