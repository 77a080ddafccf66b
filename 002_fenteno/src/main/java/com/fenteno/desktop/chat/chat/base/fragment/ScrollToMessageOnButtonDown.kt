/*
 * Scrolls the chat to a message for the scroll-down button: the target position is
 * newIndexForScroll minus diff, and the fragment scrolls there, reads it and runs the button-down
 * callback.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import javafx.collections.ObservableList

/**
 * Отвечает за прокрутку чата к сообщению при нажатии кнопки прокрутки вниз.
 */
internal class ScrollToMessageOnButtonDown(
    private val newIndexForScroll: Int,
    private val diff: Int,
    private val fragment: BaseChatFragment<*>,
    private val items: ObservableList<BaseMessageModel>
) {
    suspend fun run() {
        // For newIndexForScroll 12 and diff 2, the target is position 10.
        val messIndex = newIndexForScroll - diff
        val model = fragment.checkAndGetItemForScroll(items, messIndex)
            fragment.scrollChatToMessageAndRead(
                index = messIndex,
                model = model,
                done = scrollOnButtonDownCallback(fragment)
            )
    }
}
