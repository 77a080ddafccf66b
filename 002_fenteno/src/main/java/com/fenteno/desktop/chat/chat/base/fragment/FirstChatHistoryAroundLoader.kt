/*
 * Positions a chat view after the first history load around the last-read message. load() runs
 * loadAround, then runs the notification-open block on the JavaFX thread, then clears
 * openChatFromNotification. loadAround chooses the NORMAL or CENTER loading mode and stores the
 * oldest and newest loaded bounds on the fragment. It then either restores a saved view position
 * or finds the last-read message in thisWith and scrolls near it or near the last own message. The
 * shared isLoadLastReadFromServer ref decides whether the last own message is looked up in the
 * current list or reloaded from the server.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.QueryDirection
import javafx.collections.ObservableList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

/**
 * Keeps no state of its own between steps; every result is written into the fragment's fields or
 * passed to its scroll helpers.
 */
class FirstChatHistoryAroundLoader(
    private val fragment: BaseChatFragment<*>,
    private val hasMessagesFromServerNotInProgress: Boolean,
    private val updatedMessages: List<MessageEntity>,
    private val newLastReadMessage: MessageEntity,
    private val thisWith: ObservableList<BaseMessageModel>,
    private val firstNotInProgress: MessageEntity?,
    private val isLoadLastReadFromServer: Ref.BooleanRef
) {
    suspend fun load() {
        loadAround()
        // Runs only after loadAround has returned, including its early return from the
        // unread-scroll branch.
        withContext(Dispatchers.JavaFx) { fragment.openChatFromNotificationBlock() }
        fragment.openChatFromNotification = false
    }

    private suspend fun loadAround() {

        // Matches the fragment's items by id against the first message that is not in progress.
        val firstNewMessageFromServer =
            fragment.synchronizedItemsList.firstOrNull { it.id == firstNotInProgress?.messageID }

        // NORMAL marks the list as full downward and open upward; CENTER leaves both directions
        // open for more loading.
        fragment.loadChatHistoryLoadMode =
            if (firstNewMessageFromServer != null && hasMessagesFromServerNotInProgress) {
                fragment.logService.info(TAG, "Set loading chat history mode to NORMAL")
                fragment.chatIsFullUp = false
                fragment.chatIsFullDown = true
                BaseChatFragment.LoadChatHistoryMode.NORMAL
            } else {
                fragment.logService.info(TAG, "Set loading chat history mode to CENTER")
                fragment.chatIsFullUp = false
                fragment.chatIsFullDown = false
                BaseChatFragment.LoadChatHistoryMode.CENTER
            }
        // The first entry is taken as the oldest and the last as the newest. On an empty list the
        // oldest date becomes null, while the newest id and date pair keeps its previous value.
        fragment.oldestLoadedMessageDate = updatedMessages.firstOrNull()?.messageTime
        updatedMessages.lastOrNull()?.run {
            fragment.newestLoadedMessageIdAndDate = (this.messageID to this.messageTime)
        }

        if (fragment.chatLoadingMode == BaseChatFragment.ChatLoadingMode.FROM_SAVED_POSITION) {
            fragment.logService.info(TAG, "Restore chat view position!")
            fragment.restoreChatViewPosition { fragment.restoreChatViewPositionBlock() }
        } else {

            fragment.logService.info(
                TAG,
                "Scroll to unread message with text = " +
                        "${newLastReadMessage.text} and id = ${newLastReadMessage.messageID}"
            )

            // Gives -1 when the last-read message is absent, and then no scroll is made.
            val scrollToIndex = thisWith.indexOfFirst { it.id == newLastReadMessage.messageID }

            if (scrollToIndex != -1) {
                // Index 0 combined with a server load of the last-read message is treated as a
                // server error. In that case the view is scrolled by the dedicated block and the
                // list is marked full downward.
                if (scrollToIndex == 0 && isLoadLastReadFromServer.element) {

                    fragment.logService.info(TAG, "Server send error, try to scroll")

                    withContext(Dispatchers.JavaFx) { fragment.serverErrorScrollBlock() }
                    fragment.doAfterLoadChatHistoryAround(newLastReadMessage.messageTime)
                    fragment.chatIsFullUp = false
                    fragment.chatIsFullDown = true
                } else {
                    // Applies when the message just before the last-read one is the user's own.
                    if (scrollToIndex > 0 && thisWith[scrollToIndex - 1].isOwn) {
                        fragment.logService.info(TAG, "Message to scroll is own, try to find last own message")
                        val lastOwnMessage = fragment.getLastMessageByAuthorID()
                        val scrollToMessage: BaseMessageModel

                        // Last own message is expected in the current list
                        if (!isLoadLastReadFromServer.element) {
                            // The scroll target is the item one above the last own message. If
                            // that message is not found, nothing scrolls.
                            val index = thisWith.indexOfFirst { it.id == lastOwnMessage.messageID }

                            if (index != -1) {
                                scrollToMessage =
                                    fragment.checkAndGetItemForScroll(thisWith, index - 1)
                                fragment.scrollChatToMessageAndRead(
                                    scrollSourcePosition = (index - 1),
                                    newLastReadMessage = scrollToMessage,
                                    isForce = true,
                                    function = fragment.ownMessageScrollBlock(newLastReadMessage)
                                )

                            }
                        } else {

                            // Load messages around the last own message and update the list

                            try {
                                // Reloads 25 messages around the last own message's time and
                                // replaces the items. The update callback then does the scrolling.
                                val loadedItems = fragment.loadMessages(
                                    lastItemId = lastOwnMessage.messageTime,
                                    direction = QueryDirection.AROUND,
                                    count = 25
                                ).let { fragment.createMessagesModelList(it) }
                                fragment.updateItems(loadedItems) {
                                    fragment.updateItemsBlock(
                                        thisWith,
                                        lastOwnMessage,
                                        newLastReadMessage
                                    )
                                }
                            } catch (ex: Exception) {
                                // If the load or the update throws, the view falls back to the
                                // item just above the last-read message.
                                scrollToMessage = fragment.checkAndGetItemForScroll(
                                    thisWith,
                                    scrollToIndex - 1
                                )
                                fragment.scrollChatToMessageAndRead(
                                    scrollSourcePosition = (scrollToIndex - 1),
                                    newLastReadMessage = scrollToMessage,
                                    isForce = true,
                                    function = fragment.previousItemScrollBlock(newLastReadMessage)
                                )
                            }

                        }
                    } else {
                        fragment.logService.info(TAG, "Scroll to unread message")
                        if (scrollToIndex > 0) {

                            // Step one item back unless the message is the last one or its type is excepted from reading
                            var preLastPosition = 0
                            // The comparison uses the last index of synchronizedItemsList, not
                            // thisWith. For example, with scrollToIndex 5 that is not last and a
                            // type that is not excepted, the target is index 4. Otherwise it stays
                            // at 5.
                            if (scrollToIndex != fragment.synchronizedItemsList.lastIndex) {

                                if (!fragment.isNeedCheckExceptSystemType() ||
                                    !fragment.readExceptionList.contains(thisWith[scrollToIndex].type)
                                ) {
                                    preLastPosition = 1
                                }
                            }

                            val scrollToMessage = fragment.checkAndGetItemForScroll(thisWith, scrollToIndex - (preLastPosition))
                            fragment.scrollChatToMessageAndRead(
                                scrollSourcePosition = (scrollToIndex - preLastPosition),
                                newLastReadMessage = scrollToMessage,
                                isForce = true,
                                function = fragment.unreadScrollDoneBlock(newLastReadMessage)
                            )
                            // Returns early so the scroll to the top below is skipped.
                            return
                        }

                        // Reached only when the last-read message is at index 0 without a server
                        // load. The view scrolls to the top and the post-load step runs with that
                        // message's time.
                        withContext(Dispatchers.JavaFx) { fragment.topScrollBlock() }
                        fragment.doAfterLoadChatHistoryAround(newLastReadMessage.messageTime)
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * Log lines from this loader carry the fragment's tag.
         */
        private const val TAG = "BaseChatFragment"
    }
}
