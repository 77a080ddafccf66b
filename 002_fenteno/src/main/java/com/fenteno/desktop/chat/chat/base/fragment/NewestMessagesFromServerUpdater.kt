/*
 * Applies a server refresh of the newest messages. It builds view models from the entities, and in
 * the updateItems callback it decides whether the chat reaches its bottom. It then either scrolls
 * or returns to normal loading, records a model id, and re-checks the read state of the last
 * visible item on the JavaFX thread.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import javafx.collections.ObservableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

/**
 * Обновление списка самых новых сообщений с сервера.
 *
 * Определяем, догружен ли чат до конца (`chatIsFullDown`), и если
 * нет, прокручиваем чат через контроллер.
 */
internal class NewestMessagesFromServerUpdater(
    private val fragment: BaseChatFragment<*>,
    private val updatedMessages: List<MessageEntity>,
    private val lastCachedMessage: List<MessageEntity>,
    private val models: ObservableList<BaseMessageModel>,
) {
    suspend fun run() {
        val viewableMessages = fragment.createMessagesModelList(updatedMessages)

        fragment.updateItems(viewableMessages) {
            fragment.lastLoadFrom = BaseChatFragment.LastLoadFrom.FROM_SERVER

            // With no cached entity, chatIsFullDown keeps its previous value.
            val lastCachedMessageEntity = lastCachedMessage.firstOrNull()
            if (lastCachedMessageEntity != null) {
                // The chat counts as fully down when the first cached entity matches the newest
                // loaded id; for example, if both are 500 the result is true and 500 becomes the
                // controller's new-message id, while 500 against 480 gives false.
                fragment.chatIsFullDown =
                    lastCachedMessageEntity.messageID == fragment.newestLoadedMessageIdAndDate?.first
                if (fragment.chatIsFullDown) {
                    fragment.controller?.setNewMessageInChatId(lastCachedMessageEntity.messageID)
                }
            }

            if (!fragment.chatIsFullDown) {
                fragment.controller?.scrollChatIsFull()
            } else {
                fragment.loadChatHistoryLoadMode = BaseChatFragment.LoadChatHistoryMode.NORMAL
            }

            val topMessage = models.lastOrNull()
            if (topMessage != null) {
                fragment.topPackNewestMessage = topMessage.id
            }

            delayOnMain(fragment, 100L)
            // Read marking is re-enabled only after the delayOnMain call, before the visible-item
            // check below.
            fragment.disableReadMessages = false
            withContext(Dispatchers.JavaFx) {
                fragment.controller?.let {
                    it.lastVisibleMessageIndex
                    fragment.controller?.checkReadLastVisibleItem()
                }
            }
            fragment.logService.debug(
                "BaseChatFragment",
                "Update from server next messages ${updatedMessages.size}"
            )
        }
    }
}
