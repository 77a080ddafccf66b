package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment

internal class UpdateXmppConnectionStateCoroutine(private val fragment: BusinessContactChatFragment) {
    suspend operator fun invoke() {
        // A connection state change refreshes both the actions and the info.
        fragment.showActions()
        fragment.showInfo()
    }
}
