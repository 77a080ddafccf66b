/*
 * Requests a hint for each string in list order; an empty list does nothing.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment

internal suspend fun ClientUserChatFragment.loadHintsForMessages(listForLoadHints: List<String>) {
    listForLoadHints.forEach {
        loadHintForMessage(it)
    }
}
