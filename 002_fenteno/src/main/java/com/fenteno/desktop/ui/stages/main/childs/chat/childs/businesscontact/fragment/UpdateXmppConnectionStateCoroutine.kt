/*
 * After the XMPP connection state changes, refreshes the fragment's actions and then its
 * information, calling showActions before showInfo.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment

import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment

internal class UpdateXmppConnectionStateCoroutine(private val fragment: BusinessContactChatFragment) {
    suspend operator fun invoke() {
        fragment.showActions()
        fragment.showInfo()
    }
}
