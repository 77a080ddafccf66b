/*
 * Completes the first load of a chat opened around the last-read message. It records the loaded
 * date bounds and picks a paging mode, then positions the view by restoring a saved position or by
 * scrolling to the last-read item on the JavaFx thread. Next it fetches messages around the
 * last-read time from the server and passes their models to updateItems. Cancellation or any other
 * failure resets the loading state instead of propagating.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.chat.base.data.OpenChatData
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment.ChatLoadingMode
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment.LoadChatHistoryMode
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.QueryDirection
import java.util.concurrent.CancellationException
import javafx.collections.ObservableList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun BaseChatFragment<*>.loadFirstChatHistoryAround(
    aroundMessages: MutableList<MessageEntity>,
    lstReadMessage: MessageEntity,
    modelList: ObservableList<BaseMessageModel>,
    savedChatPosition: OpenChatData?,
    chatListCache: List<MessageEntity>,
    isLoadLastReadFromServer: Ref.BooleanRef
) {

    // These are the paging bounds: the first around message gives the oldest date, and the last
    // gives the newest id and date. An empty list sets the oldest date to null and leaves the
    // newest pair unchanged.
    oldestLoadedMessageDate = aroundMessages.firstOrNull()?.messageTime

    aroundMessages.lastOrNull()?.let {
        newestLoadedMessageIdAndDate = it.messageID to it.messageTime
    }

    // If the first model matches the single cached message, the list counts as full downward and
    // only upward paging stays open (NORMAL). Otherwise both directions stay open (CENTER).
    when (modelList.firstOrNull()?.id) {
        getCachedMessages(limit = 1)[0].messageID -> {
            chatIsFullUp = false
            chatIsFullDown = true
            loadChatHistoryLoadMode = LoadChatHistoryMode.NORMAL
        }
        else -> {
            chatIsFullUp = false
            chatIsFullDown = false
            loadChatHistoryLoadMode = LoadChatHistoryMode.CENTER
        }
    }

    when (chatLoadingMode) {
        ChatLoadingMode.FROM_SAVED_POSITION -> {
            logService.info("BaseChatFragment", "Restore chat view position from cache!")
            restoreChatViewPosition()
        }
        ChatLoadingMode.FROM_NOTIFICATION,
        ChatLoadingMode.FROM_LIST_WITH_UNREAD,
        ChatLoadingMode.DEFAULT -> {

            logService.info("BaseChatFragment", "Scroll to unread message with text = ${lstReadMessage.text} and id = ${lstReadMessage.messageID}")

            // A value of -1 means the last-read message is not among the models: no scroll
            // happens, but the visible-item check below still runs.
            val unreadMessageIndex = modelList.indexOfFirst { it.id == lstReadMessage.messageID }

            if (unreadMessageIndex >= 0) {
                // Shift by one unless the unread message is the last item or an excepted system type
                val checkClientMessages = (unreadMessageIndex != synchronizedItemsList.lastIndex &&
                    !(isNeedCheckExceptSystemType() && modelList[unreadMessageIndex].type in readExceptionList))
                // Example: index 5 with lastIndex 9 and a type outside readExceptionList gives 1,
                // while index 9 with lastIndex 9 gives 0.
                val unreadLineIndexAdd = if(checkClientMessages) 1 else 0

                withContext(Dispatchers.JavaFx) {
                    scrollToUnreadItem(unreadMessageIndex, unreadLineIndexAdd, modelList, lstReadMessage)
                }
            }

            withContext(Dispatchers.JavaFx) {
                checkLastVisibleItemOnFx()
            }
        }
    }

    try {

        logService.info("BaseChatFragment", "Update around messages from server from time = ${lstReadMessage.messageTime}")

        // This server refresh runs after positioning in every mode.
        val aroundMessagesFromServer = loadMessages(lstReadMessage.messageTime, QueryDirection.AROUND, 25)

        // Each mode picks its own source for the reference message and falls back to the last-read
        // message when that source yields nothing.
        val messageWithUserItemClicked = when (chatLoadingMode) {
            ChatLoadingMode.FROM_NOTIFICATION,
            ChatLoadingMode.FROM_LIST_WITH_UNREAD -> getMessageForLoadChat() ?: lstReadMessage
            ChatLoadingMode.FROM_SAVED_POSITION -> savedChatPosition?.lastVisibleMessageId?.let { interactor.getMessage(it) } ?: lstReadMessage
            ChatLoadingMode.DEFAULT -> if (chatListCache.isNotEmpty()) chatListCache[0] else lstReadMessage
        }

        val firstMessageInProgress = chatListCache.firstOrNull { it.status != MessageStatus.IN_PROGRESS }
        // This is true only if the server batch contains that cached message. When no such message
        // exists, each id is compared against null.
        val isLoadLastUnreadMessage = aroundMessagesFromServer.any { it.messageID == firstMessageInProgress?.messageID }

        val aroundMessageModels = createMessagesModelList(aroundMessagesFromServer)

        updateItems(
            aroundMessageModels,
            itemsUpdateCallback(
                isLoadLastUnreadMessage,
                aroundMessagesFromServer,
                messageWithUserItemClicked,
                modelList,
                firstMessageInProgress,
                isLoadLastReadFromServer,
            )
        )
    } catch (e: CancellationException) {
        logService.warning("BaseChatFragment", "Cancellation exception on load chat previous history - $e")
        // Both handlers share this reset, so the chat leaves its loading state and clears the
        // notification flag whether the job was cancelled or failed.
        disableChatLoading(false, false)
        openChatFromNotification = false
        changeAddedItems()
    } catch (e: Exception) {
        logService.error("BaseChatFragment", "Can't load chat history from server - $e")
        disableChatLoading(false, false)
        openChatFromNotification = false
        changeAddedItems()
    }
}
