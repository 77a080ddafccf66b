/*
 * Scrolls to the item one below the IntRef value and reads it through scrollChatToMessageAndRead,
 * so a value of 5 targets index 4.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import javafx.collections.ObservableList

import kotlin.jvm.internal.Ref

suspend fun BaseChatFragment<*>.scrollToLastReadMessage(
    lastReadMessageIndex: Ref.IntRef,
    items: ObservableList<BaseMessageModel>
) = checkAndGetItemForScroll(items, lastReadMessageIndex.element - 1).let { item ->
    scrollChatToMessageAndRead(lastReadMessageIndex.element - 1, item, false) {
        // After the scroll, human scrolling is turned off and the chat is shown.
        changeHumanScroll(false)
        controller?.setVisibleChat()
    }
}
