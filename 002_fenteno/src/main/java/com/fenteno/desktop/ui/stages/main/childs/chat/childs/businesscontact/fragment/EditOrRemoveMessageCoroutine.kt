/*
 * Refreshes the business contact chat feed after a message edit or removal. Nothing happens while
 * fragment.controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment

import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment

internal class EditOrRemoveMessageCoroutine(private val fragment: BusinessContactChatFragment) {
    suspend operator fun invoke() {
        fragment.controller?.refreshChatFeed()
    }
}
