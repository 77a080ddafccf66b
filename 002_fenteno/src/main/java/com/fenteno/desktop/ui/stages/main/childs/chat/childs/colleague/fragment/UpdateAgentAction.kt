/*
 * Calling the action delegates straight to the fragment's showInfo, with no other work.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment

import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment

internal class UpdateAgentAction(private val fragment: ColleagueChatFragment) {
    operator fun invoke() = fragment.showInfo()
}
