/*
 * Redraws the business contact information by calling the fragment's showInfo whenever this
 * operator is invoked.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment

import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment

internal class OnBusinessContactUpdateCoroutine(private val fragment: BusinessContactChatFragment) {
    suspend operator fun invoke() {
        fragment.showInfo()
    }
}
