/*
 * Refreshes the chat feed through the controller, and does nothing while controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

suspend fun ReceivedLineChatFragment.refreshChatFeedAfterEdit() {
    controller?.refreshChatFeed()
}
