/*
 * Calling the action refreshes the chat feed through the fragment's controller, doing nothing when
 * no controller is set.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment

import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment

internal class EditOrRemoveMessageAction(private val fragment: ColleagueChatFragment) {
    operator fun invoke() = fragment.controller?.refreshChatFeed()
}
