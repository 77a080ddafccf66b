package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment

internal class OnBusinessContactUpdateCoroutine(private val fragment: BusinessContactChatFragment) {
    /**
     * When the business contact changes, its info is shown again.
     */
    suspend operator fun invoke() {
        fragment.showInfo()
    }
}
