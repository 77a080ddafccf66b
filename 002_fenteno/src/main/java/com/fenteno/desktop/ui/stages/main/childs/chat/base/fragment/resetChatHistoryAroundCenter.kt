/*
 * This puts the fragment back into CENTER history loading: it fades the controller's scroll bar
 * out and clears both chatIsFullUp and chatIsFullDown.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal fun BaseChatFragment<*>.resetChatHistoryAroundCenter() {
    (controller as BaseChatController?)?.fadeOutScrollBar()
    loadChatHistoryLoadMode = BaseChatFragment.LoadChatHistoryMode.CENTER
    chatIsFullUp = false
    chatIsFullDown = false
}
