/*
 * Fades the scroll bar, switches history loading to CENTER mode and marks the chat as not full in
 * either direction.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal fun BaseChatFragment<*>.loadChatHistoryAroundCenter() {
    controller?.fadeOutScrollBar()
    loadChatHistoryLoadMode = BaseChatFragment.LoadChatHistoryMode.CENTER
    chatIsFullUp = false
    chatIsFullDown = false
}
