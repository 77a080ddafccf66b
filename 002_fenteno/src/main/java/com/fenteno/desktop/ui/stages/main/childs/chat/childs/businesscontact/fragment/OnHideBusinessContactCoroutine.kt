/*
 * Hides the business contact by passing the fragment's chatId to
 * contactsInteractor.sendRemoveRequest. As an invoke operator it is called like a function.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment

import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment

internal class OnHideBusinessContactCoroutine(private val fragment: BusinessContactChatFragment) {
    suspend operator fun invoke() {
        fragment.contactsInteractor.sendRemoveRequest(fragment.chatId)
    }
}
