/*
 * Tells the controller the first chat page loaded, marks the first message id, then restores the
 * scroll position.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import javafx.collections.ObservableList

internal suspend fun BaseChatFragment<*>.onFirstChatShown(list: ObservableList<BaseMessageModel>) {
    controller?.firstChatLoaded()
    // Skipped when the list is empty or the first id is null.
    list.firstOrNull()?.id?.let {
        controller?.setNewMessageInChatId(it)
    }
    restoreChatViewPosition {
        restoreChatViewPositionInFx()
    }
}
